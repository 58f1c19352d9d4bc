/*
 * Implements TestDeviceUploadProvider by forwarding uploadDevice to
 * TestDeviceReporter.uploadDevice.
 */
package app.util;

import com.common.route.device.TestDeviceUploadProvider;

public class TestDeviceUploader implements TestDeviceUploadProvider {

	@Override
	public void uploadDevice() {
		TestDeviceReporter.uploadDevice();
	}
}
