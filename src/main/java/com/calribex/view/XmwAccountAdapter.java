/*
 * Feeds a list view with account strings in reverse order, so the last entry of the backing list
 * is shown first. Each row shows one string, and tapping the row or its delete button reports the
 * entry's index in the backing list, not its display position, to the OnClicked listener given
 * through setOnClicked. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.calribex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

import java.util.ArrayList;
import java.util.List;

public class XmwAccountAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * The constructor and setList replace this reference with the caller's list; setList does not
	 * refresh the view by itself.
	 */
	private List<String> list=new ArrayList<String>();
	public OnClicked mOnClicked;
	
	public void setList(List<String> list){
		this.list=list;
	}
	
	public XmwAccountAdapter(Context context,List<String> list){
		this.mContext=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	// The list is shown in reverse order, last entry first.
	public Object getItem(int position) {
		return list.get(getCount() - 1 - position);
	}


	public long getItemId(int position) {
		// The id is the display position, not the backing-list index.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					Rxmw.layout.account_item, null);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(Rxmw.id.account_item_layout);
			holder.delBtn = (LinearLayout) convertView
					.findViewById(Rxmw.id.del_account);
			holder.textView = (TextView) convertView
					.findViewById(Rxmw.id.account_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
       // Maps the display position to the backing-list index: with 3 entries, display position 0
       // reads index 2 and position 2 reads index 0.
       final int pos=getCount()-1-position;
		holder.textView.setText(""+list.get(pos));
		// Listeners are set again on every bind because a recycled row would otherwise keep the
		// index of the entry it showed before.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mOnClicked.onItemSelected(pos);
				
			}
		});
	
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mOnClicked.onItemDelete(pos);
			}
		});
		return convertView;
	}

	
	public void setOnClicked(OnClicked mOnClicked) {
		this.mOnClicked = mOnClicked;
	}

	/**
	 * Both callbacks receive the backing-list index computed in getView.
	 */
	public interface OnClicked {
		void onItemDelete(int postion);
		void onItemSelected(int postion);
	}

	static class ViewHolder {
		RelativeLayout relativeLayout;
		LinearLayout delBtn;
		TextView textView;
	}

}
