package app.piano;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final MessageFragment dialogFragment;

    public DismissClickListener(MessageFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Both flags passed to the message fragment's c0 are false.
        this.dialogFragment.dismiss();
    }
}
