/*
 * Binds notification records to RecyclerView rows. Each notification's type and its
 * ":=:"-separated reference data become styled HTML text, a sender avatar, an optional plan image
 * and a timestamp. onCreateViewHolder inflates a row, MyViewHolder caches its views, and
 * onBindViewHolder fills them by position from the list given to the constructor. Rows created
 * after the last-read time kept in default shared preferences get a highlight background.
 * Invitation and join-request rows show an action button: a join request is approved directly,
 * while an invitation goes through inviteAcceptDialog, which lists the cancellation penalties
 * before accepting.
 */
package asd.makemyplan.notification.adapters;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.common.utils.CurrencyUtils;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.notification.fragment.NotificationsFragment;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row adapter whose item count and contents come from the list reference passed to the
 * constructor, so changes to that list appear only after RecyclerView is notified of them.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    private static final int ANIMATION_DURATION = 600;
    private Context mContext;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount; the constructor stores the
     * caller's list reference rather than building its own list.
     */
    private List<Notification> notificationList;
    private Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimationsMap;
    private Map<RecyclerView.ViewHolder, AnimatorSet> heartAnimationsMap;
    private boolean isLikeOngoing;
    private View itemView;
    private MyViewHolder myViewHolder;
    private Map<String,String> likeMap;
    private Snackbar snackbar;
    private final static AccelerateInterpolator ACCELERATE_INTERPOLATOR=new AccelerateInterpolator();
    private final static OvershootInterpolator OVERSHOOT_INTERPOLATOR=new OvershootInterpolator(4f);


    public NotificationListAdapter(Context context, List<Notification> notificationList) {

        heartAnimationsMap = new HashMap<>();
        likeAnimationsMap = new HashMap<>();
        isLikeOngoing=false;
        this.mContext = context;
        this.notificationList = notificationList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the row itself while the parent's
        // layout params still apply; the itemView field is overwritten on every call.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);

        likeMap = new HashMap<>();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String message = null;
        String imageUrl = null;
        // Declared final so the click listeners created further down can capture it and act on
        // this row's notification when clicked later.
        final  Notification notification = notificationList.get(position);
        try {
            // The avatar load sits in try/catch, so a failure while starting the request only
            // prints a trace and the text, time and button are still bound.
            GlideApp.with(this.mContext)
                    .load(notification.getSenderProfilePicUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .into(holder.senderProfilePic);

        }catch (Exception e) {
            e.printStackTrace();
        }



        // refData fields are separated by ":=:"
        switch (notification.getNotificationType()) {
            // For most types refData field 1 is shown as the plan name and field 2 is the plan
            // image URL; e.g. "id:=:Beach Trip:=:pic.jpg" splits into [id, Beach Trip, pic.jpg],
            // giving "… invited you to join Beach Trip" with pic.jpg loaded below.
            case Constants.NOTIFICATION_TYPE_INVITATION_RECEIVED:
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> invited you to join <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>";
                imageUrl = notification.getRefData().split(":=:")[2];
                break;

            case Constants.NOTIFICATION_TYPE_FOLLOWING:
                message = "<font face='nunito_bold'>"+htmlText(notification.getSenderName()) + "</font> started following you.";
                break;

            case Constants.NOTIFICATION_TYPE_JOIN_REQUEST_ACCEPTED:
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> accepted your invite of <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>";
                imageUrl = notification.getRefData().split(":=:")[2];
                break;

            case Constants.NOTIFICATION_TYPE_PLAN_LIKED:
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> liked your plan <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>";
                imageUrl = notification.getRefData().split(":=:")[2];
                break;

            case Constants.NOTIFICATION_TYPE_COMMENTED_ON_PLAN:
                // The comment text is field 3, escaped and wrapped in single quotes; a refData
                // with fewer than four fields throws ArrayIndexOutOfBoundsException during
                // binding.
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> commented on plan <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font> as " + '\'' +
                        htmlText(notification.getRefData().split(":=:")[3]) + '\'';
                imageUrl = notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_PLAN_DELETED:

                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> deleted the plan <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>";
                imageUrl = notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_MARKED_AS_COMPLETE:
                String attendance = "";
                // A field 3 of exactly "0" reads as present; any other value, such as "1", reads
                // as absent.
                if (notification.getRefData().split(":=:")[3].equals("0")) {
                    attendance = "present";
                } else
                    attendance = "absent";

                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> completed the plan <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font> and marked you as " + attendance + ".";
                imageUrl = notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_SCORE_CHANGE:

                // Field 3 is a signed integer: "-5" gives "decreased by 5", while "0" or "7" count
                // as increased. Non-numeric text throws NumberFormatException out of the bind.
                int score = Integer.parseInt(notification.getRefData().split(":=:")[3]);
                String text = "";
                if (score < 0) {
                    text = "decreased";
                } else {
                    text = "increased";
                }
                message = "Your score is <font face='nunito_bold'>" + text+"</font>"+" by <font  face='nunito_bold'>"+Math.abs(score) + "</font>.";

                break;

            case Constants.NOTIFICATION_TYPE_INVITE_BLOCK:

                int daysTobeExcluded;
                // Field 3 holds the number of days invites are blocked, and field 1 names the plan
                // whose cancellation caused the block; no image is loaded for this type.
                daysTobeExcluded = Integer.parseInt(notification.getRefData().split(":=:")[3]);
                message = "Please note that you will not receive any invites for next <font face='nunito_bold'>" + daysTobeExcluded + " days</font> as cancellation penalty of <font face='nunito_bold'>" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>.";

                break;

            case Constants.NOTIFICATION_TYPE_CREATE_PLAN_BLOCK:

                // Same layout as the invite block: the day count is in field 3 and the plan name
                // in field 1, and no image is shown.
                int daysToBeExcluded = Integer.parseInt((notification.getRefData().split(":=:")[3]));
                message = "Please note that you will not able to create any new plans for next <font face='nunito_bold'>" + daysToBeExcluded + " days</font> as cancellation penalty of <font face='nunito_bold'>" + htmlText(notification.getRefData().split(":=:")[1]) +"</font>.";

                break;

            case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_REWARD:

                // The amount in field 3 is handed to convertUsdToDefault, so it is treated as USD,
                // and it is prefixed with the symbol of the default currency.
                message = "<font face='nunito_bold'>"+htmlText(notification.getSenderName()) + "</font> will pay you <font face='nunito_bold'>"+CurrencyUtils.getCurrencySymbol(mContext,CurrencyUtils.getDefaultCurrency(mContext))+CurrencyUtils.convertUsdToDefault(mContext,notification.getRefData().split(":=:")[3])+"</font>"+" as cancellation penalty of <font face='nunito_bold'>"+htmlText(notification.getRefData().split((":=:"))[1])+"</font>.";
                imageUrl=notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_PENALTY:

                message = "You will pay <font face='nunito_bold'>"+CurrencyUtils.getCurrencySymbol(mContext,CurrencyUtils.getDefaultCurrency(mContext))+CurrencyUtils.convertUsdToDefault(mContext,notification.getRefData().split(":=:")[3])+"</font>"+" to other team members as cancellation penalty of <font face='nunito_bold'>"+htmlText(notification.getRefData().split(":=:")[1])+"</font>.";
                imageUrl = notification.getRefData().split(":=:")[2];

                break;
                case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_SETTLED_UP:
                    // Unlike the other money types, the paid amount is field 0 and no plan image
                    // is set.
                    message="<font face='nunito_bold'>"+htmlText(notification.getSenderName())+"</font>"+" paid you <font face='nunito_bold'>"+CurrencyUtils.getCurrencySymbol(mContext,CurrencyUtils.getDefaultCurrency(mContext))+CurrencyUtils.convertUsdToDefault(mContext,notification.getRefData().split(":=:")[0])+"</font>.";

                    break;

            case Constants.NOTIFICATION_TYPE_REQUESTED_TO_JOIN:

                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> requested to join <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font>";
                imageUrl = notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_GROUP_CHAT_NEW_MESSAGE:

                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> sent group message in <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + "</font> as " + '\'' +
                        htmlText(notification.getRefData().split(":=:")[3]) + '\'';
                imageUrl = notification.getRefData().split(":=:")[2];

                break;

            case Constants.NOTIFICATION_TYPE_PERSONEL_CHAT_NEW_MESSAGE:

                // The personal message text is field 0, and the image view is hidden because
                // imageUrl stays null.
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> sent you a personel message as " + '\'' +
                        htmlText(notification.getRefData().split(":=:")[0]) + '\'';

                break;

            case Constants.NOTIFICATION_TYPE_REMOVED:

                // The last case; types matching no case leave message and imageUrl null.
                message = "<font  face='nunito_bold' >"+htmlText(notification.getSenderName()) + "</font> removed you from <font  face='nunito_bold' >" + htmlText(notification.getRefData().split(":=:")[1]) + ".";
                imageUrl = notification.getRefData().split(":=:")[2];

        }



        // Only the types that set imageUrl load a plan image; for all others the image view is
        // hidden.
        if (imageUrl!=null) {

            try {
                GlideApp.with(this.mContext)
                        .load(imageUrl)
                        .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                        .placeholder(R.drawable.place_holder_rectangle)
                        .into(holder.image);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            holder.image.setVisibility(View.GONE);

       // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices fall back to the one-argument
       // fromHtml, which renders the same font tags.
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
           holder.message.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_COMPACT));
       else
           holder.message.setText(Html.fromHtml(message));

        holder.time.setText(Utils.getFormattedTime(notification.getCreatedAt()));


        // The last read time is stored as a decimal string of the same number that getCreatedAt
        // returns; an empty string means none has been stored yet.
        String notificationReadTime = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Constants.PREF_KEY_LAST_NOTIFICATION_READ_ON, "");
        Long notificationDate = Long.valueOf(0);

        if (!"".equals(notificationReadTime)) {
            notificationDate = Long.parseLong(notificationReadTime);
        }

        // highlight notifications created after the last read time
        if (0 != notificationDate) {

            // A strictly later createdAt marks the row unread; a notification created at exactly
            // the read time counts as read and gets white.
            if ((notification.getCreatedAt()) > notificationDate) {

                holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.notification_unread_bg));
            } else {

                holder.linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }

        // The button is hidden first and then shown only for the two actionable types, so a reused
        // row cannot keep a button from an earlier binding.
        holder.actionButton.setVisibility(View.GONE);

        if (notification.getNotificationType() == Constants.NOTIFICATION_TYPE_INVITATION_RECEIVED) {

            holder.actionButton.setText("Accept Invite");
            holder.actionButton.setVisibility(View.VISIBLE);
        } else if (Constants.NOTIFICATION_TYPE_REQUESTED_TO_JOIN == notification.getNotificationType()) {
            holder.actionButton.setText("Approve Request");
            holder.actionButton.setVisibility(View.VISIBLE);
        }


        // The listener checks the type again on click rather than trusting the button's
        // visibility. It runs later, with the notification captured at bind time.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (notification.getNotificationType() == Constants.NOTIFICATION_TYPE_INVITATION_RECEIVED) {

                    inviteAcceptDialog(notification);
                } else if (Constants.NOTIFICATION_TYPE_REQUESTED_TO_JOIN == notification.getNotificationType()) {

                    // refData field 0 and the sender's uid are passed to approve the join request;
                    // unlike invitations, this path shows no confirmation and no network check.
                    ParseDatabaseHelper.approveJoinRequest(mContext, notification.getRefData().split(":=:")[0], notification.getSenderUid());

                }
            }
        });

     holder.linearLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

         }
     });

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only hands a pooled holder to a
        // position with the same type value.
        return position;
    }

    /**
     * String.valueOf turns a null name into the text "null" before escaping. Escaping makes
     * characters such as < and & in names and messages display as text instead of being parsed as
     * markup by Html.fromHtml.
     */
    private static String htmlText(String text) {
        return Html.escapeHtml(String.valueOf(text));
    }

    /**
     * Looks up each row's child views once at creation so that onBindViewHolder can set them
     * without repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView senderProfilePic;
        public TextView message, time;
        public LinearLayout linearLayout;
        public Button actionButton;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);

            senderProfilePic = view.findViewById(R.id.notification_icon);
            message = view.findViewById(R.id.notification_mssage);
            time = view.findViewById(R.id.notification_time);
            linearLayout = view.findViewById(R.id.main_linear_layout);
            actionButton = view.findViewById(R.id.action_button);
            image=view.findViewById(R.id.image);


        }
    }

    //called when user accept Invite
    private void inviteAcceptDialog(final Notification notification) {

        // The dialog tells the user what cancelling the joined plan later would cost, before they
        // accept the invitation.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("If you cancel the plan :");
        builder.setIcon(R.drawable.alert_box);

        // Invitation refData carries the penalty terms: field 3 the amount (converted from USD
        // below), field 4 the days without invites and field 5 the days without creating plans.
        // Each must parse, or the exception escapes this click.
        Double amount=Double.parseDouble(notification.getRefData().split(":=:")[3]);
        int inviteCancelPenalty = Integer.parseInt(notification.getRefData().split(":=:")[4]);
        int createCancelPenalty = Integer.parseInt(notification.getRefData().split(":=:")[5]);
        List<String> itemsList = new ArrayList<String>();

        // Each non-zero term adds one line; e.g. amount 0.0 with penalties 3 and 0 yields the
        // single line "You will not receive any invites for 3 days."
        if (amount!=0)
            itemsList.add("You will pay " + CurrencyUtils.getCurrencySymbol(mContext,CurrencyUtils.getDefaultCurrency(mContext)) + CurrencyUtils.convertUsdToDefault(mContext,""+amount) + " to other team members.");
        if (inviteCancelPenalty != 0) {
            itemsList.add("You will not receive any invites for " + inviteCancelPenalty + " days.");

        }
        if (createCancelPenalty != 0) {
            itemsList.add("You will not able to create new plan for " + createCancelPenalty + " days.");
        }

        // setItems takes an array, so the collected lines are copied into one of the same size in
        // order.
        String[] itemsArray = new String[itemsList.size()];

        for (int i = 0; i < itemsList.size(); i++) {
            itemsArray[i] = itemsList.get(i);
        }

        builder.setItems(itemsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only Agree accepts the invitation; cancel just dismisses, and tapping a list line does
        // nothing.
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ParseDatabaseHelper.acceptRequest(notification);

            }
        });

        // The network is checked before both paths. When there are no penalties the invitation is
        // accepted at once with no dialog; otherwise acceptance waits for Agree.
        if (Utils.isNetAvailable(mContext)) {
            if (itemsList.size() == 0) {

                ParseDatabaseHelper.acceptRequest(notification);

            } else
                builder.show();
        } else {

            // When offline, an error snackbar is shown through the fragment's static instance and
            // the invitation is not accepted.
            NotificationsFragment.notificationsFragment.showSnackBar("No internet connection!", R.color.colorError, Snackbar.LENGTH_LONG);

        }
    }


}
