/*
 * List adapter that shows numbered FAQ rows, binding question and answer strings by position and
 * reusing row views through a tag-held ViewHolder. The row count comes from the question array, so
 * the answer array must be at least as long.
 */
package com.selvatec.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvatec.R;

public class FaqAdapter extends BaseAdapter {

	Activity context;
	String[] qsn;
	String[] ans;
	int[] image;

	public FaqAdapter(Activity context,String[] qsn, String[] ans) {
		super();
		this.context = context;
		this.qsn = qsn;
		this.ans = ans;
		this.image=image;

	}

	private class ViewHolder {
		TextView txtViewTitle;
		TextView txtViewDescription;
		TextView txtViewQsn;
	}

	public int getCount() {
		return qsn.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled row keeps its holder in the tag, so only new rows are inflated and looked up.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getLayoutInflater();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.faq_list_row,null);
			holder = new ViewHolder();

			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.faqQsn);
			holder.txtViewDescription = (TextView) convertView.findViewById(R.id.faqAns);
			holder.txtViewQsn=(TextView)convertView.findViewById(R.id.qsnNo);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtViewTitle.setText(qsn[position]);
		holder.txtViewDescription.setText(ans[position]);
		// The shown number is one-based: position 0 displays "1".
		holder.txtViewQsn.setText(String.valueOf(position+1)); 

		return convertView;
	}
}
