// Stand-in for Gota's GotaResponse (not served by Maven Central): whether every asked permission was
// granted.
package net.alhazmy13.gota;

public class GotaResponse {

    private final boolean mAllGranted;

    GotaResponse(boolean allGranted) {
        mAllGranted = allGranted;
    }

    public boolean isAllGranted() {
        return mAllGranted;
    }
}
