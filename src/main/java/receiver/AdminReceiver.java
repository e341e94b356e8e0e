package receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver that settings asks the user to enable (policies in res/xml/device_admin.xml).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
