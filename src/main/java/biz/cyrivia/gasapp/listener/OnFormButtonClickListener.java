/*
 * Callback interface that receives the view of a form button that was clicked.
 */
package biz.cyrivia.gasapp.listener;

import android.view.View;

public interface OnFormButtonClickListener {

	void onFormButtonClick(View buttonView);

}
