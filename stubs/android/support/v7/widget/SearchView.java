// Stands in for android.support.v7.widget.SearchView (appcompat-v7): a query field that reports each change and each submit to its listener.
package android.support.v7.widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    final EditText query;
    OnQueryTextListener listener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        super(context);
        LinearLayout plate = new LinearLayout(context);
        plate.setId(getResources().getIdentifier("search_plate", "id", context.getPackageName()));
        query = new EditText(context);
        query.setId(getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
        query.setSingleLine();
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        plate.addView(query, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(plate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Submits on any editor action, blank query included, and returns the listener's answer;
        // appcompat's SearchView skips a blank query, always consumes the action, and launches the
        // searchable's search if the listener returns false.
        query.setOnEditorActionListener((v, actionId, event) -> listener != null && listener.onQueryTextSubmit(query.getText().toString()));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setSearchableInfo(SearchableInfo searchable) {
        if (searchable != null && searchable.getHintId() != 0) query.setHint(getContext().getString(searchable.getHintId()));
    }
}
