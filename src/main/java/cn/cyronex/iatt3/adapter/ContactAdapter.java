/*
 * RecyclerView adapter that shows one flat list of Contact entries, where each entry's mType picks
 * either a letter header row or a contact row. getItemViewType returns mType, onCreateViewHolder
 * uses it to choose the layout and holder, and onBindViewHolder writes the entry's name into that
 * holder's TextView. Clicks are forwarded only from contact rows, through the listener each
 * ContactHolder receives when it is created, so setOnItemClickListener has to be called before the
 * list creates its holders. getScrollPosition finds the row whose name equals a given letter, so
 * the list can jump to that section.
 */
package cn.cyronex.iatt3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Contact;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater        mLayoutInflater;
    /**
     * Drives the item count, the view types and the bound text; header rows are entries whose name
     * is the letter itself.
     */
    private List<Contact> resultList;
    /**
     * Used only as a membership check in getScrollPosition before the list is scanned.
     */
    private List<String>          characterList;

    /**
     * Compared by ordinal with Contact.mType: 0 means header and 1 means contact.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }

    /**
     * Handed to each ContactHolder at creation, so changing it later does not reach holders that
     * already exist.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos, int itemType);
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView characterView;

        CharacterHolder(View itemView) {
            super(itemView);
            characterView = (TextView) itemView.findViewById(R.id.character);
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        private OnItemClickListener mListener;

        ContactHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            // Only the name text is clickable, not the whole row.
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position at click time, so the listener can index into the same
            // list the adapter shows.
            mListener.onItemClick(v, this.getPosition(), this.getItemViewType());
        }
    }

    public ContactAdapter(Context context, List<Contact> result, List<String> indexCharacter) {
        mLayoutInflater = LayoutInflater.from(context);
        this.resultList = result;
        this.characterList = indexCharacter;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resultList.get(position).getmType();
    }

    //根据字母获取联系人信息
    public int getScrollPosition(String character) {
        int position = -1;
        // A letter missing from characterList returns -1 without a scan; otherwise the first match
        // wins, e.g. [A, Ann, B, Bob] with "B" gives 2.
        if (characterList.contains(character)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getmName().equals(character)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView;
        if (viewHolder instanceof CharacterHolder) {
            textView = ((CharacterHolder) viewHolder).characterView;
        } else if (viewHolder instanceof ContactHolder) {
            textView = ((ContactHolder) viewHolder).nameView;
        } else {
            return;
        }
        // The same name field supplies both a header's letter and a contact's name.
        textView.setText(resultList.get(position).getmName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout; any other value falls through to a contact row.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false), onItemClickListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
