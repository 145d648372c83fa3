package app.piano;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final MessageFragment dialogFragment;

    public DismissClickListener(MessageFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed as by the user: not allowing state loss, not from onDismiss.
        this.dialogFragment.dismiss();
    }
}
