/*
 * Holds the app's custom push-message permission name as a constant.
 */
package cn.cyronex.iatt3;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.cyronex.iatt3.permission.JPUSH_MESSAGE";
  }
}
