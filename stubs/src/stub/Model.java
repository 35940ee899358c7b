package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the merchant server: the records it keeps in memory and reads from data.json.
 * Field names are the ones the app reads (it maps JSON by field name).
 */
final class Model {
    /** data.json: reference data and the demo merchants. */
    static class Ref {
        JsonObject config, categories, bussAreas;
        JsonArray sliders, cities;
        List<Merchant> merchants = new ArrayList<>();
    }

    static class Account {
        String merchantCode = "", loginName = "", merchantName = "", logoImage = "", majorBusiness = "",
                categoryID = "", categoryName = "", cityCode = "", address = "", bussAreaId = "",
                businessZone = "", phone = "", telephone = "", website = "", merchantIntro = "",
                subordinateUnit = "", contactWay = "", integral = "0", isIdentity = "0";
        int status = 1, averageScore;
    }

    static class Merchant {
        String password = "", licence = "";
        double lng, lat;
        boolean phoneVerified;
        Account account = new Account();
        List<Coupon> coupons = new ArrayList<>();
        List<Market> markets = new ArrayList<>();
        List<Img> images = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Fan> fans = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Note> letters = new ArrayList<>(), feedback = new ArrayList<>();
    }

    static class Coupon {
        String couponId, couponType, couponRange = "", couponTerms = "", remark = "", startDate, endDate,
                merChantAdress, merchantPhone;
        float couponContent;
        int totalCount, collectCount;
    }

    static class Market {
        String salesId, content, startDate, endDate, enabled = "1";
        boolean expire;
        int praiseCount, readCount, shareCount;
        List<Img> salesImageList = new ArrayList<>();
    }

    static class Img {
        String imageId, imageUrl, thumbnailView;
    }

    static class Product {
        String merchantProductId, imageUrlView = "", introduce = "";
    }

    /** sex "0" male, "1" female; followDate, leftDate ("" = still a fan) and activeDate are yyyy-MM-dd. */
    static class Fan {
        String userCode, nickName, headImgUrlView = "", sex = "0", telephone = "", email = "", address = "",
                followDate, leftDate = "", activeDate = "";
        int age, integral, integralFromMer;
    }

    static class Comment {
        String nickName, content, date;
        int score;
    }

    /** A notice in the merchant's inbox (the info page). */
    static class Message {
        String id, title, content, date;
        boolean read;
    }

    /** A letter the merchant sent (to = recipient) or a feedback (to = contact phone). */
    static class Note {
        String to, content, date;

        Note(String to, String content, String date) {
            this.to = to;
            this.content = content;
            this.date = date;
        }
    }
}
