/*
 * Shows a list of amount labels taken from one of three fixed rows, chosen by type when the
 * adapter is built. Each item is a text view whose view id is set to its position. A tap hands
 * that position to the listener set through setOnClicked.
 */
package com.calribex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

public class XmwCardDropAdapter extends BaseAdapter{

	LayoutInflater mInflater;
	
	/**
	 * Picks the row of paynumSt that is shown, so only 0, 1 or 2 index it.
	 */
	private int	type;
	
	public OnClicked mOnClicked;
	
	private String[][] paynumSt = new String[][]{
			{"请选择","10元","20元","30元","50元","100元","200元","300元","500元"},
			{"请选择","10元","20元","30元","50元","100元","200元","300元","500元"},
			{"请选择","10元","20元","30元","50元","100元","300元"}
	};
	
	public XmwCardDropAdapter(Context context,int type){
		mInflater = LayoutInflater.from(context);
		this.type = type;
	}
	@Override
	public int getCount() {
		// The row length sets the item count: rows 0 and 1 give 9 items and row 2 gives 7.
		return paynumSt[type].length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String name = paynumSt[type][position];
		Holder holder;
		if(convertView == null){
		convertView = mInflater.inflate(Rxmw.layout.xmwcard_item, null);
		holder = new Holder();
			holder.view = (TextView) convertView.findViewById(Rxmw.id.cardnum);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		if(holder!=null){
		// The id set on both views carries the position into onClick, which reads it back with
		// v.getId(); tapping the third label reports 2.
		convertView.setId(position);
		holder.setId(position);
		holder.view.setText(name);
		
		holder.view.setOnClickListener( new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mOnClicked.onItemSelected(v.getId());
			
		}
		});
		
		}
		
		return convertView;
	}
	
	public void setOnClicked(OnClicked mOnClicked) {
		this.mOnClicked = mOnClicked;
	}

	public interface OnClicked {
		void onItemSelected(int postion);
	}
	
	/**
	 * Caches the inflated text view in the row's tag, so a recycled row skips findViewById.
	 */
	class Holder{
		
		TextView view;
		
		void setId(int id){
			view.setId(id);
		}
	}
}
