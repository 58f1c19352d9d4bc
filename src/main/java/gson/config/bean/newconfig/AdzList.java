package gson.config.bean.newconfig;

import java.util.HashMap;
import java.util.List;

/**
 * The rules of one zone code in the bundled app config: its rotas in order, and its custom params.
 */
public class AdzList {

    private String zkey;
    private List<RotaConfigRule> rotaList;
    private HashMap<String, CustomParam> customParamMap;

    public String getZkey() {
        return zkey;
    }

    public List<RotaConfigRule> getRotaList() {
        return rotaList;
    }

    public HashMap<String, CustomParam> getCustomParamMap() {
        return customParamMap;
    }
}
