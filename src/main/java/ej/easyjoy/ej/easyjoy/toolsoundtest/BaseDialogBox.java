/*
 * Builds dialog fragments from a view supplied by a subclass and reports their dismissal back to
 * it. onCreateDialog stores the activity as context, wraps the subclass's createDialogView result
 * in an AlertDialog, and the later onCreateView call makes the window background transparent.
 * Dismissal always passes through the final onDismiss, which then calls onDismissDialog, so
 * subclasses react there instead of overriding onDismiss.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogBox extends DialogFragment {
    private View view;
    protected Context context;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissDialog();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so getDialog() already returns
        // the AlertDialog built below.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before createDialogView runs, so subclasses can use context while building their
        // view.
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = createDialogView(getActivity().getLayoutInflater());
        builder.setView(view);
        return builder.create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Shows the dialog with a fixed tag.
        show(fragmentManager, "");
    }

    public void dismissDialog() {
        dismiss();
    }

    protected abstract View createDialogView(LayoutInflater layoutInflater);

    protected abstract void onDismissDialog();
}
