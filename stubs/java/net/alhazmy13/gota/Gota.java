// Stand-in for Gota (not served by Maven Central): asks Android for runtime permissions and reports
// the answer to the listener. When all are granted already it answers at once; otherwise a headless
// fragment makes the request and receives the result.
package net.alhazmy13.gota;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Gota {

    public interface OnRequestPermissionsBack {
        void onRequestBack(int requestId, GotaResponse response);
    }

    public static class Builder {
        private final Activity mActivity;
        private String[] mPermissions = new String[0];
        private int mRequestId;
        private OnRequestPermissionsBack mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder withPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder requestId(int requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setListener(OnRequestPermissionsBack listener) {
            mListener = listener;
            return this;
        }

        public void check() {
            boolean allGranted = true;
            for (String permission : mPermissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                mListener.onRequestBack(mRequestId, new GotaResponse(true));
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = mPermissions;
            fragment.mRequestId = mRequestId;
            fragment.mListener = mListener;
            mActivity.getFragmentManager().beginTransaction().add(fragment, "gota").commitAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        int mRequestId;
        OnRequestPermissionsBack mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mListener == null) {
                // recreated by the system after the request's owner was gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, mRequestId);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mListener.onRequestBack(mRequestId, new GotaResponse(allGranted));
        }
    }
}
