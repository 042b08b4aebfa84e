/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package jp.co.norvaza.ponpon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.norvaza.ponpon.permission.C2D_MESSAGE";
    }
}
