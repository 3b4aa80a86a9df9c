package listeners;

import com.android.internal.policy.IKeyguardLockedStateListener;

/**
 * Hears the keyguard's locked state from the window manager (API 33 and above).
 */
public abstract class KeyguardLockedStateListener extends IKeyguardLockedStateListener.Stub {
}
