/*
 * Builds one ViewPager page per work order from a list of Case.Workorders, inflating row_cases2
 * and showing the work order number, case type, location and accept date. instantiateItem creates
 * and adds each page and destroyItem removes it. The page view doubles as its key object and is
 * matched by identity in isViewFromObject.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.Case;

import java.util.ArrayList;

public class CasesPagerAdapter2 extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Shared across pages: each instantiateItem call rebinds these fields to the newest page's
     * views.
     */
    TextView txtCasesNote, txtCaseType1, txtCaseType2, txtLocation1, txtLocation2, txtCreatedDate1, txtCreatedDate2;
    ArrayList<Case.Workorders> arrayWorkOrder;

    public CasesPagerAdapter2(Context context, ArrayList<Case.Workorders> arrayWorkOrder) {
        this.mContext = context;
        this.arrayWorkOrder = arrayWorkOrder;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayWorkOrder.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.row_cases2, container, false);

        try {
            txtCasesNote = (TextView) itemView.findViewById(R.id.txtCasesNote);
            App.fonts.textFontRegular(txtCasesNote);
            // In this layout txtCasesNote holds the work order number rather than a note.
            txtCasesNote.setText(arrayWorkOrder.get(position).work_order_no);

            txtCaseType1 = (TextView) itemView.findViewById(R.id.txtCaseType1);
            App.fonts.textFontRegular(txtCaseType1);

            txtCaseType2 = (TextView) itemView.findViewById(R.id.txtCaseType2);
            App.fonts.textFontRegular(txtCaseType2);
            txtCaseType2.setText(arrayWorkOrder.get(position).case_type);

            txtLocation1 = (TextView) itemView.findViewById(R.id.txtLocation1);
            App.fonts.textFontRegular(txtLocation1);

            txtLocation2 = (TextView) itemView.findViewById(R.id.txtLocation2);
            App.fonts.textFontRegular(txtLocation2);
            txtLocation2.setText(arrayWorkOrder.get(position).location);

            txtCreatedDate1 = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);

            txtCreatedDate2 = (TextView) itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);
            // The value shown in the created-date slot comes from accept_dt.
            txtCreatedDate2.setText(arrayWorkOrder.get(position).accept_dt);

            // The page is attached only after every field is set, and the same view is returned as
            // this page's key.
            container.addView(itemView);

        }catch (Exception e){
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The cast requires row_cases2's root to be a LinearLayout.
        collection.removeView((LinearLayout) view);
    }
}
