// Stand-in for the permison library's PermissionListener: told whether the asked permissions are held.
package permison.listener;

public interface PermissionListener {
    void havePermission();

    void requestPermissionFail();
}
