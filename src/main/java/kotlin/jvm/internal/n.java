/*
 * Specialises m with no bound receiver, Timestamp as the owner class and flags 0, so subclasses
 * pass only the name and signature.
 */
package kotlin.jvm.internal;

import com.google.firebase.Timestamp;

public abstract class n extends m {
    public n(String name, String signature) {
        super(b_2.NO_RECEIVER, Timestamp.class, name, signature, 0);
    }
}
