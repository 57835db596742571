/*
 * Holds the app's own JPush message permission name as a string constant.
 */
package ltd.cccx.zc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "ltd.cccx.zc.permission.JPUSH_MESSAGE";
    }
}
