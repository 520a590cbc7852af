/*
 * Stand-in for the AwesomeDialog library (com.awesomedialog.blennersilva, not served here):
 * AwesomeInfoDialog, a builder-style info dialog.
 *
 * show() opens a real android.app.AlertDialog with the title and message set, an icon drawn as the
 * dialog icon (tinted with its colour) on a circle of the coloured-circle colour, and the positive /
 * negative buttons with their texts, background and text colours. A click runs the button's
 * Closure and closes the dialog. Colours and the icon are resource ids, as in the library.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog {

    private static final int ICON_DP = 48;
    private static final int ICON_INSET_DP = 10;

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int circleColorRes;
    private int iconRes;
    private int iconColorRes;
    private boolean cancelable = true;
    private String positiveText;
    private int positiveBackgroundRes;
    private int positiveTextColorRes;
    private String negativeText;
    private int negativeBackgroundRes;
    private int negativeTextColorRes;
    private Closure positiveClick;
    private Closure negativeClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
    }

    public AwesomeInfoDialog setTitle(int titleRes) {
        this.title = context.getText(titleRes);
        return this;
    }

    public AwesomeInfoDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AwesomeInfoDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        this.circleColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        this.positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        this.positiveBackgroundRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        this.positiveTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        this.negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        this.negativeBackgroundRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        this.negativeTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        this.positiveClick = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        this.negativeClick = closure;
        return this;
    }

    /** Builds and shows the dialog. */
    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        Drawable icon = buildIcon();
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (positiveText != null || positiveClick != null) {
            builder.setPositiveButton(positiveText != null ? positiveText : context.getText(android.R.string.ok),
                    (d, which) -> {
                        if (positiveClick != null) {
                            positiveClick.exec();
                        }
                    });
        }
        if (negativeText != null || negativeClick != null) {
            builder.setNegativeButton(negativeText != null ? negativeText : context.getText(android.R.string.cancel),
                    (d, which) -> {
                        if (negativeClick != null) {
                            negativeClick.exec();
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        styleButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveBackgroundRes, positiveTextColorRes);
        styleButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeBackgroundRes, negativeTextColorRes);
        return dialog;
    }

    /**
     * Unlike the AwesomeDialog library, which shows the coloured circle and its icon large at the
     * top of its own dialog layout, this stub turns them into one small drawable that AlertDialog
     * shows as the title icon.
     */
    private Drawable buildIcon() {
        Integer circleColor = color(circleColorRes);
        Drawable glyph = null;
        if (iconRes != 0) {
            try {
                Drawable d = context.getDrawable(iconRes);
                if (d != null) {
                    glyph = d.mutate();
                    Integer tint = color(iconColorRes);
                    if (tint != null) {
                        glyph.setTint(tint);
                    }
                }
            } catch (Resources.NotFoundException ignored) {
                glyph = null;
            }
        }
        if (glyph == null && circleColor == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(ICON_DP * density);
        int inset = Math.round(ICON_INSET_DP * density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(circleColor != null ? circleColor : 0);
        circle.setSize(size, size);
        if (glyph == null) {
            return circle;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{circle, glyph});
        layers.setLayerSize(0, size, size);
        layers.setLayerSize(1, size - 2 * inset, size - 2 * inset);
        layers.setLayerGravity(1, Gravity.CENTER);
        return layers;
    }

    private void styleButton(Button button, int backgroundRes, int textColorRes) {
        if (button == null) {
            return;
        }
        Integer background = color(backgroundRes);
        if (background != null) {
            button.setBackgroundColor(background);
        }
        Integer text = color(textColorRes);
        if (text != null) {
            button.setTextColor(text);
        }
    }

    private Integer color(int colorRes) {
        if (colorRes == 0) {
            return null;
        }
        try {
            return context.getColor(colorRes);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
