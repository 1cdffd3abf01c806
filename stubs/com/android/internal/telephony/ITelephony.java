// The app's own copy of the platform's hidden telephony interface, as such apps ship it, with the
// one method the app calls. Only compilation uses it: at run time the platform's own is loaded.
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {

	boolean endCall() throws RemoteException;
}
