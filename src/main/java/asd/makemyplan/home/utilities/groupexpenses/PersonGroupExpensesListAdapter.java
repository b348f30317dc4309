/*
 * Lists the individual expenses between the current user and one companion, one row per
 * GroupExpense, from a list the activity owns. setValues fills each row with what the expense was
 * for, its converted amount colored by who paid, its picture, and a line saying who pays. That
 * line uses the companion name that ViewPersonsGroupExpensesActivity stores statically, so the
 * name must be set before rows bind.
 */
package asd.makemyplan.home.utilities.groupexpenses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.utils.CurrencyUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PersonGroupExpensesListAdapter extends RecyclerView.Adapter<PersonGroupExpensesListAdapter.MyViewHolder> {
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView paidFor, amtText, paidByText;
        private ImageView scoreImage;

        public MyViewHolder(View view) {
            super(view);
            amtText = view.findViewById(R.id.score_amt);
            paidFor = view.findViewById(R.id.score_text);
            scoreImage = view.findViewById(R.id.score_image);
            paidByText=view.findViewById(R.id.creation_time);
        }
    }

    private Context mContext;
    /**
     * This list is held by reference. The activity refills the same list and then calls
     * notifyDataSetChanged.
     */
    private List<GroupExpense> groupExpensesList;
    private View itemView;

    public PersonGroupExpensesListAdapter(Context context, List<GroupExpense> list) {
        mContext = context;
        groupExpensesList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_utilities_groupexpenses_person_group_expenses_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GroupExpense expense = groupExpensesList.get(position);
        setValues(holder, expense);
    }

    private void setValues(MyViewHolder holder, GroupExpense groupExpense) {
        holder.paidFor.setText(groupExpense.getPaidFor());
        // Here the amount is not made absolute: the stored value is turned into text by
        // concatenation and converted as is.
        holder.amtText.setText(CurrencyUtils.getCurrencySymbol(mContext, CurrencyUtils.getDefaultCurrency(mContext)) + CurrencyUtils.convertUsdToDefault(mContext, groupExpense.getAmount() + ""));
        // The amount is green when the current user is the payer and pink otherwise.
        if (groupExpense.getPaidBy().equals(Constants.CURRENT_USER_UID)) {
            holder.amtText.setTextColor(mContext.getResources().getColor(R.color.green_600));
        } else {
            holder.amtText.setTextColor(mContext.getResources().getColor(R.color.pink_600));
        }
        // The rectangle placeholder shows until the image at getPaidForImage loads.
        GlideApp.with(mContext)
                .load(groupExpense.getPaidForImage())
                .apply(RequestOptions.centerCropTransform())
                .skipMemoryCache(false)
                .placeholder(R.drawable.place_holder_rectangle)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .into(holder.scoreImage);
        // A "settled up" entry, matched ignoring case, reads "Settled". Otherwise an expense the
        // current user paid reads "<name> will pay you." and one the companion paid reads "You pay
        // to <name>.".
        if(!groupExpense.getPaidFor().equalsIgnoreCase("settled up")) {
            if (groupExpense.getPaidBy().equals(Constants.CURRENT_USER_UID)) {
                holder.paidByText.setText(ViewPersonsGroupExpensesActivity.userName + " will pay you.");
            } else {
                holder.paidByText.setText("You pay to " + ViewPersonsGroupExpensesActivity.userName + ".");
            }
        }
        else {
            holder.paidByText.setText("Settled");
        }

    }

    @Override
    public int getItemCount() {
        return groupExpensesList.size();
    }

    @Override
    public long getItemId(int position) {
        // The activity turns on stable ids, so each row's id is simply its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is reused only for the same
        // position.
        return position;
    }

}
