/*
 * Inflates the recipe layout and fills its breakfast container with three blank TextViews, which
 * act as placeholders for that section.
 */
package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.jdattendance.R;

public class RecipeFragment extends Fragment{
	
	private View view;
	private LinearLayout ll_breakfast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_recipe, null);
		initView();
		return view;
	}

	private void initView() {
		ll_breakfast = view.findViewById(R.id.ll_breakfast);
		// Each pass adds a new TextView, so calling initView again on the same view would add
		// three more.
		for(int k=0;k<3;k++){
			TextView tx = new TextView(getActivity());
			tx.setText("");
			ll_breakfast.addView(tx);		
		}
		
	}

}
