/*
 * Builds one ViewPager page per case from a list of Case.GetCasesWrokorder entries, inflating
 * row_cases1 for each page and filling in the case number, case type, customer name, priority and
 * status. Pages are created by instantiateItem and removed by destroyItem. The inflated root view
 * is itself the page's key object, which is why isViewFromObject compares by identity. Every text
 * view gets the app's regular font, including the label views that receive no text here.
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

public class CasesPagerAdapter1 extends PagerAdapter {
    Context mContext;
    /**
     * These fields are overwritten on every instantiateItem call, so after paging they refer only
     * to the most recently built page's views, not necessarily the page on screen.
     */
    TextView txtCasesNote, txtCasesNo, txtCasesName, txtAccountName, txtAccountName2, txtPriority1, txtPriority2, txtCaseStatus1, txtCaseStatus2;
    ArrayList<Case.GetCasesWrokorder> arrayCases;
    LayoutInflater mLayoutInflater;

    public CasesPagerAdapter1(Context context, ArrayList<Case.GetCasesWrokorder> arrayCases) {
        this.mContext = context;
        this.arrayCases = arrayCases;
        // The inflater is fetched once from the context's system service and reused for every
        // page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayCases.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing false keeps the inflater from attaching the view, which is added to the
        // container explicitly once its fields are set.
        View itemView = mLayoutInflater.inflate(R.layout.row_cases1, container, false);
        try {
            txtCasesNote = (TextView) itemView.findViewById(R.id.txtCasesNote);
            App.fonts.textFontRegular(txtCasesNote);

            txtCasesNo = (TextView) itemView.findViewById(R.id.txtCasesNo);
            App.fonts.textFontRegular(txtCasesNo);
            txtCasesNo.setText(arrayCases.get(position).case_no);

            txtCasesName = (TextView) itemView.findViewById(R.id.txtCasesName);
            App.fonts.textFontRegular(txtCasesName);
            txtCasesName.setText(arrayCases.get(position).caseType);

            txtAccountName = (TextView) itemView.findViewById(R.id.txtAccountName);
            App.fonts.textFontRegular(txtAccountName);

            txtAccountName2 = (TextView) itemView.findViewById(R.id.txtAccountName2);
            App.fonts.textFontRegular(txtAccountName2);
            txtAccountName2.setText(arrayCases.get(position).cname);

            txtPriority1 = (TextView) itemView.findViewById(R.id.txtPriority1);
            App.fonts.textFontRegular(txtPriority1);

            txtPriority2 = (TextView) itemView.findViewById(R.id.txtPriority2);
            App.fonts.textFontRegular(txtPriority2);
            txtPriority2.setText(arrayCases.get(position).priority);

            txtCaseStatus1 = (TextView) itemView.findViewById(R.id.txtCaseStatus1);
            App.fonts.textFontRegular(txtCaseStatus1);

            txtCaseStatus2 = (TextView) itemView.findViewById(R.id.txtCaseStatus2);
            App.fonts.textFontRegular(txtCaseStatus2);
            txtCaseStatus2.setText(arrayCases.get(position).status);

            container.addView(itemView);

        }catch (Exception e){
            // Any failure while looking up or filling a view is printed and swallowed, and the
            // inflated view is returned anyway.
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The cast requires row_cases1's root to be a LinearLayout, and the removed view is the
        // same object instantiateItem returned.
        collection.removeView((LinearLayout) view);
    }
}
