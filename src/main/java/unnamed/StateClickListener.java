package unnamed;

import android.view.View;

/** The state icon of an unfinished history row: pauses or resumes its download. */
class StateClickListener implements View.OnClickListener {
    final FinishedFileAdapter owner;
    final int position;

    StateClickListener(FinishedFileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.checkPermissionAndTouch(position, 1);
    }
}
