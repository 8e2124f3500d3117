/*
 * Holds two enums: one pairing each settings row's label text with a drawable resource id, and one
 * naming notice kinds. The last two rows use 0 instead of a drawable id.
 */
package com.raltenia.ycimagesplicer.Enity;

import com.chu.mylibrary.R;

public class Custom_Enums {
    public enum Set_Enity {
        Set_Enity1("问题反馈", R.drawable.set_feedback), Set_Enity2("检测更新", R.drawable.set_update), Set_Enity3("隐私政策", R.drawable.set_proli),
        Set_Enity4("服务协议", R.drawable.set_server),  Set_Enity6("个人信息收集清单", 0),
        Set_Enity7("第三方信息共享清单", 0);
        private String text;
        private int imgs;

        Set_Enity(String text, int imgs) {
            this.text = text;
            this.imgs = imgs;
        }

        public String getT1() {
            return text;
        }

        /**
         * Enum constants are single shared instances, so these setters change the label or icon
         * for every user of that constant in the process.
         */
        public void setT1(String text) {
            this.text = text;
        }

        public int getImgs() {
            return imgs;
        }

        public void setImgs(int imgs) {
            this.imgs = imgs;
        }
    }

    public enum Set_Notice {
        Feedback, Version, Pri_Poli_Agreen, Set
    }


}
