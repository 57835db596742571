package ltd.cccx.zc.support;

import android.app.Fragment;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {

}
