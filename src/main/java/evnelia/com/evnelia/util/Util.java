/*
 * Static helpers for views and money: a recursive typeface pass over a view tree, currency text in
 * the company's locale, and conversion from dp to pixels.
 */
package evnelia.com.evnelia.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blueplustechnologies.core.model.Company;

import java.text.NumberFormat;
import java.util.Locale;

public class Util {
    // gives every text under the view the app's typeface
    public static void overrideFonts(Context context, View view) {
        // Recursion goes into every ViewGroup child; leaves that are not TextViews (or subclasses
        // such as Button and EditText) are left as they are.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                overrideFonts(context, ((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.SERIF);
        }
    }

    public static String convertStringCurrencyFomatter(Company company, double price) {
        // The symbol, grouping and decimals all come from the company's locale, so 10.5 with en-GB
        // formats as £10.50, the text the order tests expect.
        return NumberFormat.getCurrencyInstance(getCompanyLocale(company)).format(price);
    }

    // the company's locale is a language tag such as en-GB
    public static Locale getCompanyLocale(Company company) {
        return Locale.forLanguageTag(company.getLocale());
    }

    public static int dpAsPixels(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // plus 0.5 is 8.0, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
