/*
 * One fan's profile: user code, nickname, avatar URL, sex, age, fan age, two point totals and
 * contact details. It is Serializable, so FansItemClickListener can pass it to the details screen
 * under "bean". No field has a setter.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class FansInfoBean implements Serializable {
    String userCode;
    String nickName;
    String headImgUrlView;
    /**
     * Sex is held as a string, not an enum, so its values are whatever the data holds.
     */
    String sex;
    int age;
    int fansAge;
    int integral;
    int integralFromMer;
    String telephone;
    String email;
    String address;

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrlView() {
        return headImgUrlView;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getFansAge() {
        return fansAge;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIntegralFromMer() {
        return integralFromMer;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
