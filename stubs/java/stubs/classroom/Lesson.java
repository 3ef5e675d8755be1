// Stand-in for the lesson the classroom host runs: its window state and what each 303007 operation does to it.
package stubs.classroom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.proto.TLessonProto.StartOptReq;
import cn.cyronex.iatt3.proto.TLessonProto.TStudentPb;
import stubs.center.Json;

/**
 * Read from a JSON file (stubs/data/classroom/lesson.json): "students" signed in and "applicants" asking to join
 * (TStudentPb rows), "presets" (GroupPb rows plus "groups", the accounts of each group), "contents" (PushContentPb
 * rows plus the act's "optionNum"/"allowMult"), "chapters" (PushChapterPb rows whose contents are named by
 * "actIds"), "plans" (EvalPlanPb rows), "pages" of the PPT shown and the students' "questions" on screen.
 * The students are simulated: every one signed in answers a pushed act at once.
 * winStat() holds every window's state; winType is the window shown (0: none), ppt the page (0: no PPT).
 * Operations that fail answer a negative code and change nothing: -1 not now, -2 confirm first (end of class),
 * -4 no such preset, -6 set the correct answer first (isMult, optionCnt), -9 group first.
 */
public class Lesson {

    private final TLessonProto.TWinStat.Builder stat = TLessonProto.TWinStat.newBuilder();
    private final List<TStudentPb> students = new ArrayList<>();
    private final List<TStudentPb> applicants = new ArrayList<>();
    private final List<JSONObject> presets = new ArrayList<>();
    private final List<List<String>> groups = new ArrayList<>();
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private final List<TLessonProto.PushContentPb.Builder> contents = new ArrayList<>();
    /** The options each act was (or is to be) pushed with, and its correct answer. */
    private final Map<Long, TLessonProto.ActOptPb.Builder> acts = new LinkedHashMap<>();
    private final List<CommunalProto.EvalPlanPb.Builder> plans = new ArrayList<>();
    private final Map<Long, Boolean> expanded = new HashMap<>();
    /** The window an operation opened a window from, shown again when that one closes. */
    private final Map<Integer, Integer> back = new HashMap<>();
    private final List<String> picked = new ArrayList<>();
    private JSONArray chapters = new JSONArray();
    private int pages;
    private int questions;
    private int pickCnt;
    private int groupMax;
    private long answerAct;
    private boolean over;

    public Lesson(File file) throws IOException {
        JSONObject seed;
        try {
            seed = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        } catch (JSONException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
        pages = seed.optInt("pages");
        questions = seed.optInt("questions");
        for (JSONObject row : rows(seed, "students")) students.add(Json.merge(row, TStudentPb.newBuilder()).build());
        for (JSONObject row : rows(seed, "applicants")) applicants.add(Json.merge(row, TStudentPb.newBuilder()).build());
        presets.addAll(rows(seed, "presets"));
        for (JSONObject row : rows(seed, "contents")) {
            TLessonProto.PushContentPb.Builder c = Json.merge(row, TLessonProto.PushContentPb.newBuilder());
            contents.add(c);
            acts.put(c.getActId(), Json.merge(row, TLessonProto.ActOptPb.newBuilder()));
        }
        chapters = seed.optJSONArray("chapters") != null ? seed.optJSONArray("chapters") : chapters;
        for (JSONObject row : rows(seed, "plans")) plans.add(Json.merge(row, CommunalProto.EvalPlanPb.newBuilder()));
        stat.setWinType(0).setPpt(pages > 0 ? 1 : 0);
        stat.getClassOverWinBuilder().setGroup(0).setSecondSign(0);
        stat.getSignWinBuilder().setPlMode(0).setTimeSort(0).setQrMode(0).setAllowApply(0);
        stat.getManyWinBuilder().setShowType(1).setRtsp(0).setAirPlay(0).setShot(2);
        stat.getQuestionWinBuilder().setBarrage(0);
        stat.getPickWinBuilder().setState(0).setMark(0);
        stat.getStuMarkWinBuilder().setBegin(0).setSubDetail(0).setMax(10);
        stat.getPushWinBuilder().setListType(2);
        stat.getPieWinBuilder().setCountType(0);
        refresh();
    }

    private static List<JSONObject> rows(JSONObject seed, String key) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) rows.add(array.optJSONObject(i));
        return rows;
    }

    // ---- what the tests (and the PC's own teacher) read ----

    public synchronized TLessonProto.TWinStat winStat() {
        return stat.build();
    }

    /** The groups made, each the accounts of its members (group n is index n - 1). */
    public synchronized List<List<String>> groups() {
        List<List<String>> copy = new ArrayList<>();
        for (List<String> group : groups) copy.add(new ArrayList<>(group));
        return copy;
    }

    /** The most students a group may take when the students choose their groups (0: the class grouped them). */
    public synchronized int groupMax() {
        return groupMax;
    }

    /** The scores given, by student account or group number. */
    public synchronized Map<String, Integer> scores() {
        return new LinkedHashMap<>(scores);
    }

    /** The options act actId was pushed with and its correct answer (null: no such act). */
    public synchronized TLessonProto.ActOptPb act(long actId) {
        return acts.containsKey(actId) ? acts.get(actId).build() : null;
    }

    /** The students picked last (random pick, quick answer or named). */
    public synchronized List<String> picked() {
        return new ArrayList<>(picked);
    }

    /** The students' questions on screen. */
    public synchronized int questions() {
        return questions;
    }

    public synchronized boolean over() {
        return over;
    }

    // ---- operations ----

    /** Applies one 303007 operation; changed is set when the window state changed. */
    public synchronized TLessonProto.StartOptRes operate(StartOptReq req, boolean[] changed) {
        TLessonProto.TWinStat before = stat.build();
        int code;
        try {
            code = apply(req);
        } catch (Refused r) {
            code = r.code;
            if (code == -6) {
                TLessonProto.ActOptPb.Builder act = acts.get(answerAct());
                return TLessonProto.StartOptRes.newBuilder().setCode(code).setIsMult(act.getAllowMult()).setOptionCnt(act.getOptionNum()).build();
            }
        }
        refresh();
        changed[0] = !before.equals(stat.build());
        return TLessonProto.StartOptRes.newBuilder().setCode(code).build();
    }

    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    private static void check(boolean ok) {
        if (!ok) throw new Refused(-1);
    }

    private int apply(StartOptReq req) {
        int win = req.getWin();
        int opt = req.getOpt();
        if (req.getFun() == 0) {
            if (opt == 1) {
                back.remove(win);
                stat.setWinType(win);
            } else {
                close(win);
            }
            return 0;
        }
        TLessonProto.TWinStat.Builder w = stat;
        switch (win * 100 + req.getFun()) {
            case 25: // the PPT page: opt 1 next, 0 previous
                check(w.getPpt() > 0);
                w.setPpt(Math.max(1, Math.min(pages, w.getPpt() + (opt == 1 ? 1 : -1))));
                break;
            // class over, the hub of the lesson's windows
            case 101: // a second sign-in
                check(w.getClassOverWin().getSecondSign() == 0);
                w.getClassOverWinBuilder().setSecondSign(1);
                open(2);
                break;
            case 102: // end of class, once confirmed
                if (opt != 1) return -2;
                over = true;
                back.clear();
                w.setWinType(0);
                break;
            case 103:
                open(2);
                break;
            case 104:
                open(groups.isEmpty() ? 3 : 4);
                break;
            case 105:
                check(!applicants.isEmpty());
                open(5);
                break;
            // sign-in switches; late applications are closed once the class is grouped
            case 201: w.getSignWinBuilder().setTimeSort(opt); break;
            case 202: w.getSignWinBuilder().setPlMode(opt); break;
            case 203: w.getSignWinBuilder().setQrMode(opt); break;
            case 204:
                check(opt == 0 || groups.isEmpty());
                w.getSignWinBuilder().setAllowApply(opt);
                break;
            case 301:
                group(req.getGroupOpt());
                break;
            case 302: // the mode chosen in the dialog, kept until confirmed
                if (req.getGroupOpt().getGroupMode() == 2 && req.getGroupOpt().getGroupIdx() >= presets.size()) return -4;
                break;
            case 501: { // one student asking to join is let in
                TStudentPb student = find(applicants, req.getAccount());
                check(student != null);
                applicants.remove(student);
                students.add(student);
                break;
            }
            case 502:
                applicants.clear();
                break;
            case 601: w.getManyWinBuilder().setRtsp(opt); break;
            case 602: w.getManyWinBuilder().setAirPlay(opt); break;
            case 603:
                check((w.getManyWin().getShot() & 2) != 0);
                w.getManyWinBuilder().setShot(2 | opt);
                break;
            case 604:
                screens(req.getScreenOpt());
                break;
            case 701: w.getQuestionWinBuilder().setBarrage(opt); break;
            case 702:
                questions = 0;
                break;
            case 801:
            case 802:
                pick(req.getFun(), opt, req.getStuCnt());
                break;
            case 803:
                check(req.getAccountsCount() > 0);
                for (String account : req.getAccountsList()) check(find(students, account) != null);
                picked.clear();
                picked.addAll(req.getAccountsList());
                w.getPickWinBuilder().setMark(1);
                break;
            case 806: // the teacher scores the students picked
                check(!picked.isEmpty());
                w.getTeacherMarkWinBuilder().setMax(10).clearStudents();
                for (String account : picked) w.getTeacherMarkWinBuilder().addStudents(find(students, account));
                open(9);
                break;
            case 807:
            case 1209:
                check(win == 8 ? !picked.isEmpty() : students.size() >= 2);
                w.getStuMarkWinBuilder().setBegin(0).setSubDetail(0);
                open(10);
                break;
            case 901:
                mark(req.getMarkScoresList());
                break;
            case 1001:
                check(w.getStuMarkWin().getBegin() == 1);
                w.getStuMarkWinBuilder().setSubDetail(opt);
                break;
            case 1002: // the students start scoring, out of opt
                check(opt > 0 && opt <= w.getStuMarkWin().getMax());
                w.getStuMarkWinBuilder().setBegin(1).setMax(opt);
                break;
            case 1101:
                open(selected() != null || w.getPushWin().getListType() == 3 && w.getPushWin().getSeq() > 0 ? 14 : 15);
                break;
            case 1102:
                select(req.getActOpt());
                break;
            case 1103: // a new act: nothing selected, none running
                check(running() == null);
                w.getPushWinBuilder().setActId(0).setSeq(0).setSubSeq(0);
                break;
            case 1104:
                push(req.getActOpt());
                break;
            case 1105:
            case 1204:
                if (win == 12 && contentOf(answerAct).getState() != 1) {
                    // an ended act's answers are shown (2) or hidden (3) on the students' screens
                    w.getStuAnswerWinBuilder().setEndBtn(w.getStuAnswerWin().getEndBtn() == 2 ? 3 : 2);
                } else {
                    end(win == 12 ? answerAct : w.getPushWin().getActId(), req.getActOpt().getCorrects());
                }
                break;
            case 1107:
            case 1108: { // the answers to the act selected
                TLessonProto.PushContentPb.Builder c = selected();
                check(c != null && c.getState() > 0 && c.getContentType() != CommunalProto.ContentType.DATA);
                answerAct = c.getActId();
                w.getStuAnswerWinBuilder().setPlMode(0).setSortType(0).setTeacherMark(1).setEndBtn(c.getState() == 1 ? 1 : 2)
                        .setAnswerShow(c.getContentType() == CommunalProto.ContentType.OPTION_QUESTION ? 1 : 0);
                open(12);
                break;
            }
            case 1109:
            case 1110: // a chapter (or an act with parts) opened or closed
                expanded.put(req.getActOpt().getChapterId() > 0 ? req.getActOpt().getChapterId() : req.getActOpt().getActId(), req.getFun() == 9);
                break;
            case 1111: w.getPushWinBuilder().setListType(1); break;
            case 1112: w.getPushWinBuilder().setListType(2); break;
            case 1113: w.getPushWinBuilder().setListType(3); break; // only from the PC
            case 1201:
                check(opt < w.getStuAnswerWin().getSortDataCount());
                w.getStuAnswerWinBuilder().setSortType(opt);
                break;
            case 1202: w.getStuAnswerWinBuilder().setPlMode(opt); break;
            case 1203: // the rate of correct answers counted (2) or not (1)
                check(w.getStuAnswerWin().getAnswerShow() > 0);
                w.getStuAnswerWinBuilder().setAnswerShow(opt == 1 ? 2 : 1);
                break;
            case 1207:
                check(w.getStuAnswerWin().getAnswerShow() > 0);
                open(13);
                break;
            case 1208: // the teacher scores the answers: a group act by group, else each student
                if (acts.get(answerAct).getGroupMode() == 1) {
                    w.getStuAnswerWinBuilder().setTeacherMark(2);
                } else {
                    w.getTeacherMarkWinBuilder().setMax(w.getStuAnswerWin().getMaxScore()).clearStudents().addAllStudents(students);
                    open(9);
                }
                break;
            case 1301: w.getPieWinBuilder().setCountType(opt); break;
            default:
                return -1;
        }
        return 0;
    }

    /** The window an operation opens; closing it shows the one it came from. */
    private void open(int win) {
        if (stat.getWinType() != win) back.put(win, stat.getWinType());
        stat.setWinType(win);
    }

    private void close(int win) {
        if (win == 9 && stat.getWinType() == 12) {
            stat.getStuAnswerWinBuilder().setTeacherMark(1);
        } else if (stat.getWinType() == win) {
            Integer from = back.remove(win);
            stat.setWinType(from == null ? 0 : from);
        }
    }

    private static TStudentPb find(List<TStudentPb> list, String account) {
        for (TStudentPb s : list) {
            if (s.getAccount().equals(account)) return s;
        }
        return null;
    }

    /**
     * (Re)groups the class: mode 1 deals the students at random into groupNum groups, 4 makes groupNum empty groups
     * of at most groupMax that the students join themselves, 2 takes the groups of preset groupIdx.
     */
    private void group(TLessonProto.GroupOptPb g) {
        if (g.getGroupMode() == 2) {
            if (g.getGroupIdx() >= presets.size()) throw new Refused(-4);
            groups.clear();
            groupMax = 0;
            JSONArray preset = presets.get(g.getGroupIdx()).optJSONArray("groups");
            for (int i = 0; i < preset.length(); i++) {
                List<String> group = new ArrayList<>();
                for (int j = 0; j < preset.optJSONArray(i).length(); j++) group.add(preset.optJSONArray(i).optString(j));
                groups.add(group);
            }
        } else {
            check(g.getGroupNum() > 0 && g.getGroupNum() <= students.size() && (g.getGroupMode() != 4 || g.getGroupMax() > 0));
            List<TStudentPb> order = new ArrayList<>(students);
            Collections.shuffle(order);
            groups.clear();
            groupMax = g.getGroupMode() == 4 ? g.getGroupMax() : 0;
            for (int i = 0; i < g.getGroupNum(); i++) groups.add(new ArrayList<>());
            for (int i = 0; g.getGroupMode() != 4 && i < order.size(); i++) groups.get(i % groups.size()).add(order.get(i).getAccount());
        }
        // the group scores take the place of the grouping window
        Integer from = back.remove(3);
        if (from != null) back.put(4, from);
        stat.setWinType(4);
    }

    /** Screens of the groups: 1 independent, 2 the main one, 3 all show syncNum, 4 compareNums side by side. */
    private void screens(TLessonProto.ScreenOptPb s) {
        List<Integer> nums = new ArrayList<>(stat.getManyWin().getGroupNumList());
        nums.add(0);
        if (s.getType() == 3) check(nums.contains(s.getSyncNum()));
        if (s.getType() == 4) check(s.getCompareNumsCount() >= 2 && nums.containsAll(s.getCompareNumsList()));
        check(s.getType() >= 1 && s.getType() <= 4);
        stat.getManyWinBuilder().setShowType(s.getType()).setSyncNum(s.getType() == 3 ? s.getSyncNum() : 0)
                .clearCompareNums().addAllCompareNums(s.getType() == 4 ? s.getCompareNumsList() : Collections.<Integer>emptyList());
        if (s.getType() == 4) open(16);
    }

    /** fun 1 random pick, 2 quick answer: opt 1 starts (cnt students), opt 0 stops and names who. */
    private void pick(int fun, int opt, int cnt) {
        TLessonProto.PickPb.Builder p = stat.getPickWinBuilder();
        if (opt == 1) {
            check(p.getState() == 0 && cnt > 0 && cnt <= students.size());
            pickCnt = cnt;
            picked.clear();
            p.setState(fun).setMark(0);
        } else {
            check(p.getState() == fun);
            List<TStudentPb> order = new ArrayList<>(students);
            // the quickest are the first to sign in; a random pick is random
            if (fun == 1) Collections.shuffle(order);
            for (int i = 0; i < pickCnt; i++) picked.add(order.get(i).getAccount());
            p.setState(0).setMark(1);
        }
    }

    /** Scores of the teacher, by group number while groups are scored, else by student. */
    private void mark(List<TLessonProto.TMarkScorePb> marks) {
        boolean byGroup = stat.getWinType() == 12 && stat.getStuAnswerWin().getTeacherMark() == 2;
        int max = byGroup ? stat.getStuAnswerWin().getMaxScore() : stat.getTeacherMarkWin().getMax();
        check(!marks.isEmpty() && (byGroup || stat.getWinType() == 9));
        for (TLessonProto.TMarkScorePb m : marks) {
            check(m.getScore() >= 0 && m.getScore() <= max);
            if (byGroup) {
                check(m.getId().matches("\\d+") && Integer.parseInt(m.getId()) >= 1 && Integer.parseInt(m.getId()) <= groups.size());
            } else {
                check(find(students, m.getId()) != null);
            }
        }
        for (TLessonProto.TMarkScorePb m : marks) {
            scores.put(m.getId(), (scores.containsKey(m.getId()) ? scores.get(m.getId()) : 0) + m.getScore());
        }
        close(9);
    }

    // ---- acts ----

    private TLessonProto.PushContentPb.Builder contentOf(long actId) {
        for (TLessonProto.PushContentPb.Builder c : contents) {
            if (c.getActId() == actId) return c;
        }
        return null;
    }

    private TLessonProto.PushContentPb.Builder selected() {
        TLessonProto.PushWinPb p = stat.getPushWin();
        return p.getListType() == 3 || p.getSeq() == 0 ? null : contentOf(p.getActId());
    }

    private TLessonProto.PushContentPb.Builder running() {
        for (TLessonProto.PushContentPb.Builder c : contents) {
            if (c.getState() == 1) return c;
        }
        return null;
    }

    private long answerAct() {
        return stat.getWinType() == 12 ? answerAct : stat.getPushWin().getActId();
    }

    /** An act by id (the chapter tree) or by seq (the act list), or a plan by its place (the evaluation list). */
    private void select(TLessonProto.ActOptPb a) {
        TLessonProto.PushWinPb.Builder p = stat.getPushWinBuilder();
        if (p.getListType() == 3) {
            check(a.getSeq() >= 1 && a.getSeq() <= plans.size());
            p.setActId(0).setSeq(a.getSeq()).setSubSeq(a.getSubSeq());
            return;
        }
        TLessonProto.PushContentPb.Builder found = null;
        for (TLessonProto.PushContentPb.Builder c : contents) {
            if (a.getActId() > 0 ? c.getActId() == a.getActId() : c.getSeq() == a.getSeq()) found = c;
        }
        check(found != null);
        p.setActId(found.getActId()).setSeq(found.getSeq()).setSubSeq(0);
    }

    /** Pushes the act or plan selected, or else a new act made from the options. */
    private void push(TLessonProto.ActOptPb a) {
        TLessonProto.PushWinPb.Builder p = stat.getPushWinBuilder();
        if (p.getListType() == 3 && p.getSeq() > 0) {
            CommunalProto.EvalPlanPb.Builder plan = plans.get(p.getSeq() - 1);
            check(!plan.getIsFinishSend());
            plan.setIsFinishSend(true);
            return;
        }
        check(running() == null);
        if (a.getGroupMode() == 1 && groups.isEmpty()) throw new Refused(-9);
        TLessonProto.PushContentPb.Builder c = selected();
        if (c == null) {
            check(a.hasContentType());
            long id = 1;
            for (long actId : acts.keySet()) id = Math.max(id, actId + 1);
            c = TLessonProto.PushContentPb.newBuilder().setActId(id).setContentId(id).setContentType(a.getContentType())
                    .setContentName(a.getContentType() == CommunalProto.ContentType.DATA ? "课堂资料"
                            : a.getContentType() == CommunalProto.ContentType.OPTION_QUESTION ? "课堂选择题" : "课堂问答题")
                    .setSeq(contents.size() + 1).setState(0);
            contents.add(c);
            acts.put(id, a.toBuilder().setActId(id).setSeq(c.getSeq()));
        } else {
            check(c.getState() == 0);
            acts.get(c.getActId()).setLimitTime(a.getLimitTime()).setGroupMode(a.getGroupMode()).setResponder(a.getResponder());
        }
        // material is only shown; a question runs until it is ended
        c.setState(c.getContentType() == CommunalProto.ContentType.DATA ? 2 : 1);
        p.setActId(c.getActId()).setSeq(c.getSeq()).setSubSeq(0);
        stat.getStuAnswerWinBuilder().setMaxScore(acts.get(c.getActId()).getScore() > 0 ? acts.get(c.getActId()).getScore() : 10);
    }

    /** Ends the running act; a choice needs its correct answer (one '1' or '0' an option, A first). */
    private void end(long actId, String corrects) {
        TLessonProto.PushContentPb.Builder c = contentOf(actId);
        check(c != null && c.getState() == 1);
        TLessonProto.ActOptPb.Builder act = acts.get(actId);
        if (c.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
            if (corrects.isEmpty() && act.getCorrects().isEmpty()) throw new Refused(-6);
            if (!corrects.isEmpty()) {
                check(corrects.indexOf('1') >= 0 && corrects.indexOf('1') < act.getOptionNum()
                        && (act.getAllowMult() == 1 || corrects.indexOf('1') == corrects.lastIndexOf('1')));
                act.setCorrects(corrects);
            }
        }
        c.setState(2);
        if (stat.getWinType() == 12) stat.getStuAnswerWinBuilder().setEndBtn(2);
    }

    /** The parts of the state made from the lesson's lists. */
    private void refresh() {
        stat.getClassOverWinBuilder().setGroup(groups.isEmpty() ? 0 : 1);
        stat.getGroupWinBuilder().setStuCnt(students.size()).clearGroups();
        for (JSONObject preset : presets) stat.getGroupWinBuilder().addGroups(Json.merge(preset, TLessonProto.GroupWinPb.GroupPb.newBuilder()));
        stat.getApplyWinBuilder().clearStudents().addAllStudents(applicants);
        stat.getPickWinBuilder().clearStudents().addAllStudents(students);
        List<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= groups.size(); i++) nums.add(i);
        stat.getManyWinBuilder().clearGroupNum().addAllGroupNum(nums);
        TLessonProto.StudentAnswerPb.Builder answer = stat.getStuAnswerWinBuilder().clearSortData().addSortData("提交顺序").addSortData("学号");
        TLessonProto.ActOptPb act = acts.containsKey(answerAct) ? acts.get(answerAct).build() : null;
        answer.setStudentMark(act != null && act.getGroupMode() == 1 ? 2 : 1).clearGroupNums()
                .addAllGroupNums(act != null && act.getGroupMode() == 1 ? nums : Collections.<Integer>emptyList());
        TLessonProto.PushWinPb.Builder p = stat.getPushWinBuilder().setGroupMode(groups.isEmpty() ? 0 : 1).clearContents().clearChapters().clearPlans();
        for (TLessonProto.PushContentPb.Builder c : contents) {
            if (expanded.containsKey(c.getActId())) c.setExpand(expanded.get(c.getActId()));
            p.addContents(c);
        }
        for (int i = 0; i < chapters.length(); i++) p.addChapters(chapter(chapters.optJSONObject(i)));
        for (CommunalProto.EvalPlanPb.Builder plan : plans) p.addPlans(plan);
    }

    private TLessonProto.PushChapterPb chapter(JSONObject row) {
        long id = row.optLong("chapterId");
        TLessonProto.PushChapterPb.Builder b = TLessonProto.PushChapterPb.newBuilder().setChapterId(id)
                .setChapterName(row.optString("chapterName")).setSeq(row.optInt("seq"))
                .setExpand(expanded.containsKey(id) ? expanded.get(id) : row.optBoolean("expand"));
        for (JSONObject sub : rows(row, "subChapters")) b.addSubChapters(chapter(sub));
        JSONArray ids = row.optJSONArray("actIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            TLessonProto.PushContentPb.Builder c = contentOf(ids.optLong(i));
            if (c != null) b.addSubContents(c);
        }
        return b.build();
    }
}
