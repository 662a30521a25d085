/*
 * Opens a chooser for sending a support email. The public overload resolves the chooser title from
 * a string resource and calls through a private overload to the one that builds an ACTION_SENDTO
 * mailto intent with the subject, an optional styled body and an optional attachment.
 */
package org.dorvanex.brightness.control.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

public class SupportMailer {

    private static void sendEmail(Context context, String mailto, String subject, Spanned body, Uri attachment, String title) {
        if (context != null) {
            // The subject goes into both the mailto query and EXTRA_SUBJECT.
            Uri uri = Uri.parse(String.format("mailto:%1$s?subject=%2$s", mailto, subject));

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (body != null) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            }
            emailIntent.setData(uri);

            if (attachment != null) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
            }
            // NEW_TASK lets this start an activity from a context that is not an activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(emailIntent, title));
        }
    }

    private static void sendEmail(Context context, String mailto, String subject, Spanned body, String title) {
        sendEmail(context, mailto, subject, body, null, title);
    }

    public static void sendEmail(Context context, String mailto, String subject, Spanned body, int titleRes) {
        sendEmail(context, mailto, subject, body, context.getString(titleRes));
    }
}
