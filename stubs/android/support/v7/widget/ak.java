// Stand-in for the support library's default item animator (shrunk name ak); animates nothing.
package android.support.v7.widget;

public class ak {
}
