/*
 * Lays out the two letter sidebars at fixed sizes and sends single touches at chosen heights. It
 * then checks which letter each sidebar reports and where that letter leads. For LetterView, that
 * is a header row in ContactAdapter; for QuickIndexBar, it is the first SortBean whose pinyin
 * starts with the letter.
 */
package cn.cyronex.iatt3.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.cyronex.iatt3.adapter.ContactAdapter;
import cn.cyronex.iatt3.bean.Contact;
import cn.cyronex.iatt3.bean.SortBean;
import cn.cyronex.iatt3.utils.ContactComparator;
import cn.cyronex.iatt3.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LetterIndexTest {
    /**
     * Holds the letters reported by clickCharacter. The arrow is recorded only in positions, so
     * four touches give three letters here.
     */
    private final List<String> touched = new ArrayList<>();

    private static void touch(View view, float y) {
        // Only an ACTION_DOWN at x 5 is dispatched, with no move or up event after it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    /** The login screen's school list: sorted and grouped as LoginActivity does, jumped to from LetterView. */
    @Test
    public void letterViewFindsTheSchoolHeader() {
        List<String> names = new ArrayList<>();
        for (String school : Arrays.asList("第一中学", "北京小学", "8号学校", "安平中学")) {
            names.add(PinYinUtils.getPinyin(school));
        }
        // Names are sorted before grouping so that each first letter's names are contiguous. A
        // header Contact is added the first time a letter appears, and pinyin that does not start
        // with A to Z goes under #, as 8号学校 does.
        Collections.sort(names, new ContactComparator());
        List<Contact> resultList = new ArrayList<>();
        List<String> characterList = new ArrayList<>();
        for (String s : names) {
            String c = ("" + s.charAt(0)).toUpperCase();
            c = c.charAt(0) >= 'A' && c.charAt(0) <= 'Z' ? c : "#";
            if (!characterList.contains(c)) {
                characterList.add(c);
                resultList.add(new Contact(c, ContactAdapter.ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), null, 0L));
            }
            resultList.add(new Contact(s, ContactAdapter.ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), null, 0L));
        }
        final ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), resultList, characterList);

        LetterView letterView = new LetterView(RuntimeEnvironment.getApplication());
        // Each cell is 10 px, so a touch at height y hits cell y/10. For example, 45 gives cell 4,
        // which after arrow, A, B and C is D; 275 gives cell 27, #; 5 gives the arrow; 25 gives B.
        letterView.layout(0, 0, 24, 280); // 28 cells of 10 px: arrow, A..Z, #
        final List<Integer> positions = new ArrayList<>();
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickArrow() {
                positions.add(0);
            }

            @Override
            public void clickCharacter(String character) {
                touched.add(character);
                positions.add(adapter.getScrollPosition(character));
            }
        });
        touch(letterView, 45);  // D
        touch(letterView, 275); // #
        touch(letterView, 5);   // arrow
        touch(letterView, 25);  // B
        // getScrollPosition returns a letter's header row, so D gives 4 and # gives 6, while
        // clickArrow adds 0 itself.
        assertEquals(Arrays.asList("D", "#", "B"), touched);
        // rows: A, ANPING, B, BEIJING, D, DIYI, #, 8HAO
        assertEquals(Arrays.asList(4, 6, 0, 2), positions);
    }

    /** The subject pickers: SortBean order, and the letter QuickIndexBar reports equals pinyin.charAt(0). */
    @Test
    public void quickIndexBarLettersMatchSortBeans() {
        final List<SortBean> beans = new ArrayList<>(Arrays.asList(new SortBean("数学", 1), new SortBean("3D设计", 2),
                new SortBean("语文", 3), new SortBean("english", 4)));
        Collections.sort(beans);
        QuickIndexBar bar = new QuickIndexBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 24, 270); // 27 cells of 10 px: A..Z, #
        final List<String> jumps = new ArrayList<>();
        bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                for (SortBean bean : beans) {
                    if ((bean.pinyin.charAt(0) + "").equals(letter)) {
                        jumps.add(bean.getName());
                        break;
                    }
                }
            }

            @Override
            public void onResert() {
            }
        });
        // Cells run A at 0 through Z at 25, with # at 26: 185 gives cell 18, S; 265 gives #; 45
        // gives E. Each letter maps to the first bean in sorted order whose pinyin starts with it,
        // so # must reach 3D设计, which sorts last.
        touch(bar, 185); // S
        touch(bar, 265); // #
        touch(bar, 45);  // E
        assertEquals(Arrays.asList("english", "数学", "语文", "3D设计"),
                Arrays.asList(beans.get(0).getName(), beans.get(1).getName(), beans.get(2).getName(), beans.get(3).getName()));
        assertEquals(Arrays.asList("数学", "3D设计", "english"), jumps);
    }
}
