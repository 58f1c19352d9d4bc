/*
 * Single-method callback told whether the requested permission was allowed.
 */
package app.util;

//权限回调
public interface PermissionCallback {
	void onPermissionResult(boolean allow);
}
