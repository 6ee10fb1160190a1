/*
 * The activity's side of PermissionHelper. It names the permissions to ask for and the request
 * code, and receives the success or failure outcome.
 */
package weltatra.superniu.web.utils.permiss;

public interface PermissionInterface {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
