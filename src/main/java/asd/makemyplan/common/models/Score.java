/*
 * Holds one score entry with an integer value, an image string and a text, and converts it to and
 * from a row of the score table. User nests a list of these in its own row.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;

public class Score implements Serializable {
    private int score;
    private long createdAt;
    private String image;
    private String scoreText;

    /**
     * createdAt is left at 0; only setParseObject sets it.
     */
    public Score(int score, String image, String scoreText) {
        this.score = score;
        this.image = image;
        this.scoreText = scoreText;
    }

    public Score() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public ParseObject getParseObject() {
        ParseObject po = new ParseObject(Constants.PARSE_DB_SCORE_TABLE);
        po.put("score", score);
        po.put("image", image);
        po.put("scoreText", scoreText);
        return po;
    }

    /**
     * If the row has no creation date, getCreatedAt() returns null and getTime throws. User
     * catches this to skip such nested scores.
     */
    public void setParseObject(ParseObject po) {
        score = po.getInt("score");
        image = po.getString("image");
        scoreText = po.getString("scoreText");
        createdAt = po.getCreatedAt().getTime();
    }

}
