/*
 * Base for fragments hosted by MainActivity. onAttach casts the context to MainActivity, so
 * attaching to any other activity throws ClassCastException. onCreateView applies the subclass's
 * options-menu choice, then inflates its layout without attaching it to the container, because the
 * fragment framework adds the view itself.
 */
package viet.dev.apps.beautifulgirl;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viet.dev.apps.beautifulgirl.activities.MainActivity;

public abstract class BaseFragment extends Fragment {
    public MainActivity activity;

    public abstract int getLayoutRes();

    public abstract boolean hasOptionsMenu();

    public abstract String getName();

    public abstract int getTitleRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(hasOptionsMenu());
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
