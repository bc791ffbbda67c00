// A plain stand-in for the AIR runtime's interface of the same name (no registry serves the runtime).
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
