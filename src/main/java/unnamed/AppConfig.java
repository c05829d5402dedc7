package unnamed;

import com.zalvomex.base.racing.models.BootInfo;

/**
 * The server's switches, as the last sync brought them ("true"/"false", or null before any sync).
 */
public class AppConfig {

    static AppConfig instance = new AppConfig();

    private String groupMemberViewSwitch;
    private String clearHistorySwitch;
    private String memberCountStyleSwitch;
    private BootInfo bootInfo;

    public static AppConfig getInstance() {
        return instance;
    }

    public String getGroupMemberViewSwitch() {
        return groupMemberViewSwitch;
    }

    public String getClearHistorySwitch() {
        return clearHistorySwitch;
    }

    public String getMemberCountStyleSwitch() {
        return memberCountStyleSwitch;
    }

    public BootInfo getBootInfo() {
        return bootInfo;
    }
}
