package a1;

import androidx.sqlite.db.SupportSQLiteStatement;

/*
 * The statement binding calls as the shrunk build left them in the generated insert adapter
 * (database.MultiEntityInsertAdapter): j binds null, s a long, g a string, v a blob and i a double
 * (value first). Each hands on to the androidx.sqlite statement that Room gives the adapter.
 */
public final class j_2 {
    private final SupportSQLiteStatement statement;

    public j_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void j(int index) {
        statement.bindNull(index);
    }

    public void s(int index, long value) {
        statement.bindLong(index, value);
    }

    public void g(int index, String value) {
        statement.bindString(index, value);
    }

    public void v(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void i(double value, int index) {
        statement.bindDouble(index, value);
    }
}
