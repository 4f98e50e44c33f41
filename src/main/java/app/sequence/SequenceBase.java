/*
 * Abstract RecordMapper subclass that declares no members of its own.
 */
package app.sequence;

import mapping.RecordMapper;

public abstract class SequenceBase extends RecordMapper {

}
