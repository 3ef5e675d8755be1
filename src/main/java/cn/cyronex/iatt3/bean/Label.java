package cn.cyronex.iatt3.bean;

/**
 * A knowledge label of a chapter (Chapter.labels). No member of it is read yet.
 */
public class Label {
}
