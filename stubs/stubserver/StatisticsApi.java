package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Random;

/**
 * The stub server's statistics: visitor figures of a day, month or year (digitalScene) and each
 * spot's load of a day (digitalFuhedu). The visit records are generated per day and hour from the
 * seed in data/statistics.json for the last "days" days up to today, so the figures hold on any day;
 * there are none before that or after today.
 */
class StatisticsApi {
    /** The hourly series: rows carries the first five (the chart pages' styles 0 to 4). */
    private static final String[] SERIES = {"people", "ticket", "income", "car", "wifi", "tours"};

    static void register(StubServer server) {
        server.route("digitalScene", q -> {
            JSONObject data = server.object("statistics");
            String type = q.get("type");
            String time = q.get("time");
            LocalDate first;
            LocalDate end;
            int size;
            if ("year".equals(type)) {
                first = LocalDate.of(Integer.parseInt(time), 1, 1);
                end = first.plusYears(1);
                size = 12;
            } else if ("month".equals(type)) {
                first = YearMonth.parse(time).atDay(1);
                end = first.plusMonths(1);
                size = first.lengthOfMonth();
            } else {
                first = day(time);
                end = first.plusDays(1);
                size = 24;
            }
            long[][] sums = new long[SERIES.length][size];
            for (LocalDate d = first; d.isBefore(end); d = d.plusDays(1)) {
                long[][] visits = visits(data, d, random(data, d));
                int at = "year".equals(type) ? d.getMonthValue() - 1 : "month".equals(type) ? d.getDayOfMonth() - 1 : -1;
                for (int s = 0; s < SERIES.length; s++) {
                    for (int h = 0; h < 24; h++) {
                        sums[s][at < 0 ? h : at] += visits[s][h];
                    }
                }
            }
            JSONObject common = new JSONObject(true);
            common.put("sumPeople", total(sums[0]));
            common.put("sumTicket", total(sums[1]));
            common.put("tours", total(sums[5]));
            // tickets times the price, which may have cents
            common.put("sumIncome", data.getBigDecimal("price").multiply(BigDecimal.valueOf(total(sums[1]))));
            JSONObject rows = new JSONObject(true);
            for (int s = 0; s < 5; s++) {
                rows.put(SERIES[s], sums[s]);
            }
            JSONObject datas = new JSONObject(true);
            datas.put("commonData", common);
            datas.put("rows", rows);
            JSONObject answer = StubServer.ok(datas);
            answer.put("state", 1);
            return answer;
        });
        server.route("digitalFuhedu", q -> {
            JSONObject data = server.object("statistics");
            LocalDate d = day(q.get("time"));
            Random random = random(data, d);
            long people = total(visits(data, d, random)[0]);
            JSONArray spots = data.getJSONArray("spots");
            long capacity = 0;
            for (int i = 0; i < spots.size(); i++) {
                capacity += spots.getJSONObject(i).getLongValue("capacity");
            }
            JSONArray loads = new JSONArray();
            for (int i = 0; i < spots.size(); i++) {
                JSONObject spot = spots.getJSONObject(i).clone();
                long visitors = Math.round(people * spot.getLongValue("capacity") / (double) capacity
                        * (0.6 + 0.8 * random.nextDouble()));
                spot.put("people", visitors);
                spot.put("load", visitors * 100 / spot.getLongValue("capacity"));
                loads.add(spot);
            }
            JSONObject load = new JSONObject(true);
            load.put("time", d.toString());
            load.put("spots", loads);
            JSONObject rows = new JSONObject(true);
            rows.put("listHomeRealLoad", load);
            JSONObject datas = new JSONObject(true);
            datas.put("rows", rows);
            return StubServer.ok(datas);
        });
    }

    /** "now" is today, else yyyy-MM-dd. */
    private static LocalDate day(String time) {
        return "now".equals(time) ? LocalDate.now() : LocalDate.parse(time);
    }

    private static Random random(JSONObject data, LocalDate d) {
        return new Random(data.getLongValue("seed") * 1000003L + d.toEpochDay());
    }

    /** One day's records by series and hour: visitors in the opening hours, more at weekends and at midday. */
    private static long[][] visits(JSONObject data, LocalDate d, Random random) {
        long[][] visits = new long[SERIES.length][24];
        LocalDate today = LocalDate.now();
        if (d.isAfter(today) || d.isBefore(today.minusDays(data.getIntValue("days")))) {
            return visits;
        }
        int open = data.getJSONArray("open").getIntValue(0);
        int close = data.getJSONArray("open").getIntValue(1);
        boolean weekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
        double day = (weekend ? 1.5 : 1.0) * (0.7 + 0.6 * random.nextDouble());
        for (int h = open; h < close; h++) {
            long people = Math.round(data.getIntValue("hourly") * day * (0.8 + 0.4 * random.nextDouble())
                    * Math.sin(Math.PI * (h - open + 0.5) / (close - open)));
            long ticket = Math.round(people * (0.75 + 0.15 * random.nextDouble()));
            visits[0][h] = people;
            visits[1][h] = ticket;
            visits[2][h] = ticket * data.getIntValue("price");
            visits[3][h] = people / 4;
            visits[4][h] = Math.round(people * 0.6);
            visits[5][h] = people / 150;
        }
        return visits;
    }

    private static long total(long[] values) {
        long total = 0;
        for (long v : values) {
            total += v;
        }
        return total;
    }
}
