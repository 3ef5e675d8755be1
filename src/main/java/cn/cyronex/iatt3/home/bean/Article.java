/*
 * Holds one article built from a TArticlePb message: id, title, creator name, recommend count and
 * a list of DataResource images, one for each picture entry, each keyed by its own id. Equality is
 * by article id alone. A static field holds one shared instance that other code may set and read;
 * the constructor never touches it.
 */
package cn.cyronex.iatt3.home.bean;

import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.proto.TeacherProto;

import java.util.ArrayList;
import java.util.List;

public class Article {

    public static Article current;

    private long articleId;
    private String title;
    private String createrNickname;
    private int recomCnt;
    /**
     * Starts false and changes only through setPicDown; the constructor never sets it.
     */
    private boolean picDown;
    private List<DataResource> imgs;

    public Article(TeacherProto.TArticlePb articlePb) {
        this.articleId = articlePb.getArticleId();
        this.title = articlePb.getArticleTitle();
        this.createrNickname = articlePb.getCreatorName();
        this.recomCnt = articlePb.getRecommendCount();
        // Built fresh from the message, so an article with no pictures gets an empty list rather
        // than null.
        imgs = new ArrayList<>();
        for (int i = 0; i < articlePb.getPicDatasCount(); i++) {
            imgs.add(new DataResource(articlePb.getPicDatas(i), articlePb.getPicDatas(i).getId()));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares only articleId; because of the unchecked cast, a null or non-Article argument
        // throws instead of returning false.
        Article article = (Article) o;
        return this.getArticleId() == article.getArticleId();
    }

    public long getArticleId() {
        return articleId;
    }

    public String getCreaterNickname() {
        return createrNickname;
    }

    public List<DataResource> getImgs() {
        return imgs;
    }

    public int getRecomCnt() {
        return recomCnt;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPicDown() {
        return picDown;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCreaterNickname(String createrNickname) {
        this.createrNickname = createrNickname;
    }

    public void setImgs(List<DataResource> imgs) {
        this.imgs = imgs;
    }

    public void setPicDown(boolean b) {
        this.picDown = b;
    }

    public void setRecomCnt(int recomCnt) {
        this.recomCnt = recomCnt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
