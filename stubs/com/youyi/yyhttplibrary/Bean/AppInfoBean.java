// Stand-in for the YY http SDK's bean (com.youyi.yyhttplibrary), which no registry serves; only a field type here.
package com.youyi.yyhttplibrary.Bean;

public class AppInfoBean {
}
