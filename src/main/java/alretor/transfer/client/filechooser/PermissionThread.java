/*
 * Worker thread that passes the listener's file and the decimal-digit permission value to the
 * owner's applyPermissions.
 */
package alretor.transfer.client.filechooser;

class PermissionThread extends Thread {
    final Integer permissionBits;
    final PermissionClickListener listener;

    PermissionThread(PermissionClickListener listener, Integer permissionBits) {
        super();
        this.listener = listener;
        this.permissionBits = permissionBits;
    }
    
    @Override
    public void run() {
		listener.owner.applyPermissions(listener.file, permissionBits);
	}
}
