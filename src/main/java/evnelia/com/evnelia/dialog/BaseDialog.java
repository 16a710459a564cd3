/*
 * Supplies what the dialogs here build on: onCreate takes the hosting MainActivity and an empty
 * list adapter, form and values build and read a shared input layout, and Task runs a server call
 * off the main thread behind a blocking progress dialog. Price helpers turn order items into
 * totals and display text in the company's currency format. Subclasses either override
 * onCreateView and let form wire the save button to their onClick, or override onCreateDialog and
 * fill adapter from a Task.
 */
package evnelia.com.evnelia.dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blueplustechnologies.core.model.OrderItem;
import com.blueplustechnologies.core.model.OrderItemOption;
import com.blueplustechnologies.core.service.RestService;
import com.ordertiger.R;

import org.springframework.web.client.RestTemplate;

import evnelia.com.evnelia.activity.MainActivity;
import evnelia.com.evnelia.util.Util;

// what the app's dialogs share: the activity, background tasks, pick-lists and the form
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    protected MainActivity mainActivity;
    protected ArrayAdapter<String> adapter;
    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means these dialogs can only be shown from a MainActivity, because any other
        // host throws ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        // This runs before onCreateView and onCreateDialog, so subclasses can fill the adapter
        // there or later from a Task's done.
        adapter = new ArrayAdapter<>(mainActivity, android.R.layout.select_dialog_item);
    }

    /**
     * Each call gets a fresh RestTemplate, and returning the argument lets callers chain, as in
     * service(new X()).call(...).
     */
    protected <S extends RestService> S service(S service) {
        service.setRestTemplate(new RestTemplate());
        return service;
    }

    protected String price(double value) {
        return Util.convertStringCurrencyFomatter(mainActivity.company, value);
    }

    // a basket line's price: the product and its chosen options, times the quantity
    protected double linePrice(OrderItem orderItem) {
        double price = orderItem.getProduct().getPrice().doubleValue();
        for (OrderItemOption orderItemOption : orderItem.getOrderItemOptions()) {
            price = price + orderItemOption.getOption().getPrice().doubleValue();
        }
        // Example: a product at 5.00 with options at 0.50 and 1.00 and quantity 2 gives (5.00 +
        // 0.50 + 1.00) * 2 = 13.00.
        return price * orderItem.getQuantity();
    }

    protected String line(OrderItem orderItem) {
        String text = orderItem.getQuantity() + " x " + orderItem.getProduct().getName();
        for (OrderItemOption orderItemOption : orderItem.getOrderItemOptions()) {
            text = text + ", " + orderItemOption.getOption().getName();
        }
        return text + "  " + price(linePrice(orderItem));
    }

    protected void toast(String message) {
        Toast.makeText(mainActivity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    // shows the form's fields with these ids, titled, with one button that calls onClick
    protected View form(LayoutInflater inflater, String title, String button, int... ids) {
        // The view is kept in the field so field() and values() can find the inputs later, and
        // only the given ids are made visible here.
        view = inflater.inflate(R.layout.dialog_form, null);
        for (int id : ids) {
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
        Button btnSave = view.findViewById(R.id.btn_save);
        btnSave.setText(button);
        btnSave.setOnClickListener(this);
        getDialog().setTitle(title);
        return view;
    }

    protected EditText field(int id) {
        return view.findViewById(id);
    }

    // the fields' texts, or null after marking each empty one
    protected String[] values(int... ids) {
        String[] values = new String[ids.length];
        boolean filled = true;
        for (int i = 0; i < ids.length; i++) {
            values[i] = field(ids[i]).getText().toString().trim();
            if (values[i].isEmpty()) {
                // The loop checks every field instead of stopping at the first empty one, so each
                // missing entry shows its error at the same time.
                field(ids[i]).setError("Required");
                filled = false;
            }
        }
        return filled ? values : null;
    }

    @Override
    public void onClick(View v) {
    }

    // work in the background behind a ProgressDialog, then done(result) on the main thread
    protected abstract class Task<T> extends AsyncTask<Void, Void, T> {
        private ProgressDialog mProgressBar;

        @Override
        protected void onPreExecute() {
            mProgressBar = new ProgressDialog(mainActivity);
            // The progress dialog can't be cancelled, so the user can't dismiss it while the call
            // runs, and it closes only in onPostExecute.
            mProgressBar.setCancelable(false);
            mProgressBar.setMessage("Waiting ...");
            mProgressBar.show();
        }

        @Override
        protected void onPostExecute(T result) {
            // The progress dialog is closed before done runs, and a null result is passed on
            // unchanged for the subclass to handle.
            mProgressBar.cancel();
            done(result);
        }

        protected abstract void done(T result);
    }
}
