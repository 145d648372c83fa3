/*
 * Shows a title and an HTML-formatted message taken from the dialog's arguments, plus a button
 * whose click listener receives this fragment. The arguments are read in onCreate, so they must be
 * set before the dialog is shown, as GameFragment does.
 */
package app.piano;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldenix.notequiz.R;

public class MessageFragment extends DialogFragment {
    public String title;
    public String message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when no arguments were set.
        title = requireArguments().getString("title");
        message = requireArguments().getString("message");
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView messageTextView = view.findViewById(R.id.message_text_view);
        Button dismissButton = view.findViewById(R.id.dismiss_button);

        // The title goes on the dialog window itself rather than on a view in the layout.
        requireDialog().setTitle(title);
        messageTextView.setText(Html.fromHtml(message));
        dismissButton.setOnClickListener(new DismissClickListener(this));
    }
}
