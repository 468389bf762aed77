// Stand-in for the support library's list popup window (shipped under this shortened name): it
// shows its adapter's items in a list anchored at q, and hands clicks on them to r.
package b.b.f;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class k0 {
    public final Context context;
    public final PopupWindow A;
    public View q;
    public AdapterView.OnItemClickListener r;
    public ListView d;
    public ListAdapter adapter;

    public k0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        A = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
    }

    public void p(boolean modal) {
        A.setFocusable(modal);
    }

    public void m(ListAdapter adapter) {
        this.adapter = adapter;
        if (d != null) {
            d.setAdapter(adapter);
        }
    }

    public void O() {
        d = new ListView(context);
        d.setAdapter(adapter);
        d.setOnItemClickListener(r);
        A.setContentView(d);
        A.setWidth(q.getWidth() > 0 ? q.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        A.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        A.showAsDropDown(q);
    }

    public boolean P() {
        return A.isShowing();
    }

    public void dismiss() {
        A.dismiss();
        d = null;
    }
}
