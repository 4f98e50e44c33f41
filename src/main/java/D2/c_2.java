package D2;

/** The shrunk build's name for kotlin.NoWhenBranchMatchedException (a when that matched no branch). */
public class c_2 extends kotlin.NoWhenBranchMatchedException {
}
