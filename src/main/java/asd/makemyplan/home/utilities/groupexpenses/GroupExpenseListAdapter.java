/*
 * Shows one row per companion of the current user, with their picture, name and net balance, drawn
 * from a list the caller owns and refills. onCreateViewHolder inflates a row and onBindViewHolder
 * hands the row's item to setValues. setValues picks the balance text and color from the amount's
 * sign and makes a tap open ViewPersonsGroupExpensesActivity for that companion. The list is held
 * by reference, so the caller must call a notify method after changing it.
 */
package asd.makemyplan.home.utilities.groupexpenses;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.utils.CurrencyUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GroupExpenseListAdapter extends RecyclerView.Adapter<GroupExpenseListAdapter.MyViewHolder> {
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView userName, amountText, oweText;
        private ImageView image;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            oweText = view.findViewById(R.id.owe_text);
            image = view.findViewById(R.id.user_image);
            amountText = view.findViewById(R.id.amount);
            relativeLayout = view.findViewById(R.id.main_relative_layout);

        }
    }

    private boolean isLikeOngoing = false;
    private Context mContext;
    /**
     * This is the same list instance the caller passes in, assigned as is, so the caller's changes
     * show here after a notify call.
     */
    private List<GroupExpensesFragment.MyListItemClass> likeList;
    private View itemView;
    private MyViewHolder myViewHolder;

    public GroupExpenseListAdapter(Context context, List<GroupExpensesFragment.MyListItemClass> list) {
        mContext = context;
        likeList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_utilities_groupexpenses_group_expenses_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GroupExpensesFragment.MyListItemClass score = likeList.get(position);
        setValues(holder, score);
    }

    private void setValues(MyViewHolder holder, GroupExpensesFragment.MyListItemClass score) {
        holder.userName.setText(score.getCompanionName());
        // The sign of the amount picks one of three cases. For example, 12.5 and -12.5 both show
        // the symbol plus the converted "12.5", but the first says the companion will pay and the
        // second says you pay. Zero shows "Settled up" in the secondary text color.
        if (score.getAmount() != 0) {
            // Math.abs drops the sign before conversion, so only oweText and the color carry the
            // direction. The Double becomes text by concatenation because convertUsdToDefault is
            // given a String.
            holder.amountText.setText(CurrencyUtils.getCurrencySymbol(mContext, CurrencyUtils.getDefaultCurrency(mContext)) + CurrencyUtils.convertUsdToDefault(mContext, (Math.abs(score.getAmount())) + ""));

            if (score.getAmount() > 0) {
                // split(" ")[0] keeps the first word of the name, so "Ana Lee" becomes "Ana will
                // pay you."; a name with no space is used whole.
                holder.oweText.setText(score.getCompanionName().split(" ")[0] + " will pay you.");
                holder.amountText.setTextColor(mContext.getResources().getColor(R.color.pink_600));

            } else {
                holder.oweText.setText("You pay to " + score.getCompanionName().split(" ")[0] + ".");
                holder.amountText.setTextColor(mContext.getResources().getColor(R.color.green_600));

            }
        } else {
            holder.amountText.setText("Settled up");
            holder.amountText.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            holder.oweText.setText("All Settled up");
        }
        GlideApp.with(mContext)
                .load(score.getImage())
                .apply(RequestOptions.centerCropTransform())
                .skipMemoryCache(false)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .into(holder.image);
        // The listener is set again on every bind and replaces the one from an earlier item, so a
        // tap opens the item now shown in this row.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ViewPersonsGroupExpensesActivity.class);
                // ViewPersonsGroupExpensesActivity reads the "name" and "uid" extras in onCreate,
                // so these keys must match there.
                intent.putExtra("name", score.getCompanionName());
                intent.putExtra("uid", score.getUid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return likeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays tied to a slot rather than to a companion.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a recycled holder is reused only for the
        // same position.
        return position;
    }


}
