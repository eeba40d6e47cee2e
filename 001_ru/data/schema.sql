-- Schema and start rows of the main program's database (001_ru), run by ru.bn.stubs.MakeDatabase.
-- Column names are spelled as the readers ask for them; ids the code writes or points at are LONG.
-- Part 002 (the patch wizard) works on the same base: FIELDS, RUBRIC_FIELDS, GROUP_OF_VALUES and
-- the advert tables its code names are here too.

-- Formats, rubrics, fields
CREATE TABLE FORMATS (id LONG PRIMARY KEY, name TEXT(64), xmlIdentsFileName TEXT(255));
CREATE TABLE FORMATS_CONTENT (id LONG PRIMARY KEY, formatId LONG, rubricId LONG);
CREATE TABLE REALTY_TYPES (id LONG PRIMARY KEY, name TEXT(64));
CREATE TABLE REALTY_OPERATIONS (id LONG PRIMARY KEY, name TEXT(64));
CREATE TABLE RUBRICS (id LONG PRIMARY KEY, name TEXT(64), ruName TEXT(255), prefix TEXT(64), typeId LONG, operationId LONG, significance LONG);
CREATE TABLE RUBRICATED_FIELDS (id LONG PRIMARY KEY, name TEXT(64), ruName TEXT(255), className TEXT(255), maxLength LONG, descrName TEXT(64), isObligotory YESNO, type LONG, rubricId LONG, orderNumber LONG, groupId LONG, description MEMO, baseId LONG, dataType TEXT(255), [unique] YESNO, alterFieldHumanName TEXT(255));
CREATE TABLE SLAVES (id LONG PRIMARY KEY, name TEXT(64), ruName TEXT(255), className TEXT(255), type LONG, orderNumber LONG, masterFieldId LONG, groupId LONG, maxLength LONG, dataType TEXT(255), descrName TEXT(64), [unique] YESNO);
CREATE TABLE FIELD_VALUES (id COUNTER PRIMARY KEY, name TEXT(255), groupID LONG, fieldValue TEXT(255), orderNumber LONG);
CREATE TABLE FIELD_EXAMPLENAMES (fieldId LONG, name TEXT(255));
CREATE TABLE RUBRIC_CHECKERS (rubricName TEXT(64), checkerName TEXT(64));
CREATE TABLE ADVERTISEMENT_CHECKERS (name TEXT(64), className TEXT(255));
CREATE TABLE RUBRIC_OBLIGITORY (rubricId LONG, fieldId LONG, isObligotory YESNO);

-- Periodicals and publications
CREATE TABLE PERIODICALS (id LONG PRIMARY KEY, name TEXT(255), email TEXT(255));
CREATE TABLE PERIODICALS_CONTENTS (id LONG PRIMARY KEY, periodicalId LONG, rubricId LONG, outFileName TEXT(255));
CREATE TABLE ISSUES (id LONG PRIMARY KEY, name TEXT(255), periodicalId LONG, birthDay DATETIME);
CREATE TABLE PUBLICATIONS (id LONG PRIMARY KEY, advertisementId LONG, issueId LONG, RUBRIC_ID LONG);

-- KV base search
CREATE TABLE SEARCH_TYPES (TYPE_ID LONG, OPERATION_ID LONG, TITLE TEXT(255));
CREATE TABLE CONDITIONS (id LONG PRIMARY KEY, typeId LONG, operationId LONG, name TEXT(255), controlId LONG, fieldName TEXT(64), groupOfValuesId LONG, gridx LONG, gridy LONG, widthx LONG, widthy LONG, weightx LONG, weighty LONG, orderNum LONG, columnWidth DOUBLE, fill TEXT(32), anchor TEXT(32), ipadx LONG, ipady LONG, insetTop LONG, insetLeft LONG, insetBottom LONG, insetRight LONG);

-- Conversion of old formats (empty: the old base's format 7 is the current one)
CREATE TABLE FIELD_VALUES_CONVERSION_MAP (id COUNTER PRIMARY KEY, oldFormatId LONG, newFormatId LONG, newRubricId LONG, fieldName TEXT(255), oldValue TEXT(255), newValue TEXT(255));
CREATE TABLE FIELDS_CONVERSION_MAP (convertId LONG, oldFieldName TEXT(64), newFieldName TEXT(64));
CREATE TABLE RUBRICS_CONVERSION_MAP (id LONG PRIMARY KEY, oldFormatId LONG, newFormatID LONG, oldRubricId LONG, newRubricId LONG, rubricAnalizerClassName TEXT(255));

-- Part 002's service tables (its patches work on them by fixed ids)
CREATE TABLE FIELDS (id LONG PRIMARY KEY, className TEXT(255), ruName TEXT(255), name TEXT(64), descrName TEXT(64), type LONG, dataType TEXT(255));
CREATE TABLE RUBRIC_FIELDS (id COUNTER PRIMARY KEY, rubricId LONG, fieldId LONG, maxLength LONG, orderNumber LONG, groupId LONG, baseId LONG, isObligotory YESNO);
CREATE TABLE GROUP_OF_VALUES (id LONG PRIMARY KEY);

-- Advert tables of the rubrics: ID, NUM, BASEID (0 own base, 1 KV base), then the rubric's flat fields
CREATE TABLE ADV_flatSelling_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, roomAmount TEXT(255), region TEXT(255), district TEXT(255), metroStation TEXT(255), metroTime TEXT(255), metroTrans TEXT(255), address TEXT(255), balcony TEXT(255), price TEXT(255), currency TEXT(255), credit TEXT(255), agency TEXT(255), phone TEXT(255), modified TEXT(255), qualifier TEXT(255));
CREATE TABLE ADV_rent_19_11_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, roomAmount TEXT(255), district TEXT(255), address TEXT(255), price TEXT(255), agency TEXT(255), phone TEXT(255), modified TEXT(255));
CREATE TABLE ADV_buying_19_11_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, roomAmount TEXT(255), regions TEXT(255), address TEXT(255), price TEXT(255), agency TEXT(255), phone TEXT(255), modified TEXT(255), qualifier TEXT(255));

-- Advert tables part 002 names besides those (other rubrics and older formats), with the columns it touches
CREATE TABLE ADV_roomSelling_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastFlat_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastRoomSelling_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_kmz_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_not_builded_03_06_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, buildingRegion TEXT(255), block TEXT(255), building TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_flatSelling_21_01_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_roomSelling_21_01_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastFlat_21_01_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastRoomSelling_21_01_2008 (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_flatSelling (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_roomSelling (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastFlat (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));
CREATE TABLE ADV_lenOblastRoomSelling (ID LONG PRIMARY KEY, NUM LONG, BASEID LONG, address TEXT(255), district TEXT(255), credit TEXT(255));

-- The format the program runs on (properties key generalFormatID, 7 when unset); its idents file
-- (relative to the working folder) tells a text line's rubric by its leading key tokens.
INSERT INTO FORMATS (id, name, xmlIdentsFileName) VALUES (7, 'Основной', 'idents.xml');
INSERT INTO FORMATS_CONTENT (id, formatId, rubricId) VALUES (1, 7, 1);
INSERT INTO FORMATS_CONTENT (id, formatId, rubricId) VALUES (2, 7, 2);
INSERT INTO FORMATS_CONTENT (id, formatId, rubricId) VALUES (3, 7, 3);

INSERT INTO REALTY_TYPES (id, name) VALUES (1, 'Квартиры');
INSERT INTO REALTY_OPERATIONS (id, name) VALUES (1, 'Продам');
INSERT INTO REALTY_OPERATIONS (id, name) VALUES (2, 'Сдам');
INSERT INTO REALTY_OPERATIONS (id, name) VALUES (3, 'Куплю');

-- Rubrics: name = suffix of the advert table, prefix = key tokens of a text line
INSERT INTO RUBRICS (id, name, ruName, prefix, typeId, operationId, significance) VALUES (1, 'flatSelling_03_06_2008', 'Продажа квартир', 'ПРОДАМ;КВ;', 1, 1, 1);
INSERT INTO RUBRICS (id, name, ruName, prefix, typeId, operationId, significance) VALUES (2, 'rent_19_11_2008', 'Сдача квартир', 'СДАМ;', 1, 2, 2);
INSERT INTO RUBRICS (id, name, ruName, prefix, typeId, operationId, significance) VALUES (3, 'buying_19_11_2008', 'Покупка квартир', 'КУПЛЮ;', 1, 3, 3);

-- Fields. type: 0 text, 1 list, 3 combo of the FIELD_VALUES group groupId. orderNumber: position in
-- the ';' line (the key tokens come first). baseId: 0 both bases, 1 KV base only. [unique]: duplicate key.
-- descrName equals name: the advert store finds a field's value by its title when it writes the row.
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (1, 'roomAmount', 'Комнат', 'bn.ra.field_checkers.RoomNumber', 2, 'roomAmount', true, 0, 1, 3, 0, 0, 'bn.ra.domain.advs.fields.RoomAmount', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (2, 'region', 'Город/область', 'bn.ra.field_checkers.StringFromTable', 10, 'region', false, 1, 1, 4, 13, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (3, 'district', 'Район', 'bn.ra.field_checkers.StringFromTable', 20, 'district', false, 1, 1, 5, 12, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (4, 'metro', 'Метро', 'bn.ra.field_checkers.Underground', 30, 'metro', false, 0, 1, 6, 21, 0, 'bn.ra.domain.advs.fields.Metro', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (5, 'address', 'Адрес', 'bn.ra.field_checkers.StringField', 60, 'address', true, 0, 1, 7, 0, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (6, 'balcony', 'Балкон/лоджия', 'bn.ra.field_checkers.StringField', 5, 'balcony', false, 0, 1, 8, 0, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (7, 'price', 'Цена', 'bn.ra.field_checkers.Price', 12, 'price', true, 0, 1, 9, 0, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (8, 'currency', 'Валюта', 'bn.ra.field_checkers.Currency', 8, 'currency', false, 1, 1, 10, 5, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (9, 'credit', 'Условия', 'bn.ra.field_checkers.StringFromTable', 12, 'credit', false, 1, 1, 11, 4, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (10, 'agency', 'Субъект', 'bn.ra.field_checkers.Agency', 30, 'agency', false, 3, 1, 12, 58, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (11, 'phone', 'Телефон', 'bn.ra.field_checkers.Phone', 30, 'phone', true, 3, 1, 13, 70, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (12, 'modified', 'Изменено', 'bn.ra.field_checkers.StringField', 19, 'modified', false, 0, 1, 14, 0, 1, 'bn.ra.domain.advs.fields.DateField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (13, 'qualifier', 'Уточнение', 'bn.ra.field_checkers.StringField', 1, 'qualifier', false, 0, 1, 15, 0, 1, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (21, 'roomAmount', 'Комнат', 'bn.ra.field_checkers.RoomNumber', 2, 'roomAmount', true, 0, 2, 2, 0, 0, 'bn.ra.domain.advs.fields.RoomAmount', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (22, 'district', 'Район', 'bn.ra.field_checkers.StringFromTable', 20, 'district', false, 1, 2, 3, 12, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (23, 'address', 'Адрес', 'bn.ra.field_checkers.StringField', 60, 'address', true, 0, 2, 4, 0, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (24, 'price', 'Цена (р в месяц, р/с в сутки)', 'bn.ra.field_checkers.StringField', 12, 'price', true, 0, 2, 5, 0, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (25, 'agency', 'Субъект', 'bn.ra.field_checkers.Agency', 30, 'agency', false, 3, 2, 6, 58, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (26, 'phone', 'Телефон', 'bn.ra.field_checkers.Phone', 30, 'phone', true, 3, 2, 7, 70, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (27, 'modified', 'Изменено', 'bn.ra.field_checkers.StringField', 19, 'modified', false, 0, 2, 8, 0, 1, 'bn.ra.domain.advs.fields.DateField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (31, 'roomAmount', 'Комнат', 'bn.ra.field_checkers.RoomNumber', 2, 'roomAmount', true, 0, 3, 2, 0, 0, 'bn.ra.domain.advs.fields.RoomAmount', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (32, 'regions', 'Районы', 'bn.ra.field_checkers.StringFromTable', 40, 'regions', false, 1, 3, 3, 12, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (33, 'address', 'Адрес', 'bn.ra.field_checkers.StringField', 60, 'address', false, 0, 3, 4, 0, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (34, 'price', 'Цена до', 'bn.ra.field_checkers.Price', 12, 'price', false, 0, 3, 5, 0, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (35, 'agency', 'Субъект', 'bn.ra.field_checkers.Agency', 30, 'agency', false, 3, 3, 6, 58, 0, 'bn.ra.domain.advs.fields.TextField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (36, 'phone', 'Телефон', 'bn.ra.field_checkers.Phone', 30, 'phone', true, 3, 3, 7, 70, 0, 'bn.ra.domain.advs.fields.TextField', true);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (37, 'modified', 'Изменено', 'bn.ra.field_checkers.StringField', 19, 'modified', false, 0, 3, 8, 0, 1, 'bn.ra.domain.advs.fields.DateField', false);
INSERT INTO RUBRICATED_FIELDS (id, name, ruName, className, maxLength, descrName, isObligotory, type, rubricId, orderNumber, groupId, baseId, dataType, [unique]) VALUES (38, 'qualifier', 'Уточнение', 'bn.ra.field_checkers.StringField', 1, 'qualifier', false, 0, 3, 9, 0, 1, 'bn.ra.domain.advs.fields.TextField', false);

-- Slaves of the metro field (id 4): station (list of group 21), minutes, transport (list of group 22);
-- their columns stand in the advert table instead of the master's
INSERT INTO SLAVES (id, name, ruName, className, type, orderNumber, masterFieldId, groupId, maxLength, dataType, descrName, [unique]) VALUES (101, 'metroStation', 'Станция метро', 'bn.ra.field_checkers.MetroStation', 1, 1, 4, 21, 20, 'bn.ra.domain.advs.fields.MetroStation', 'metroStation', false);
INSERT INTO SLAVES (id, name, ruName, className, type, orderNumber, masterFieldId, groupId, maxLength, dataType, descrName, [unique]) VALUES (102, 'metroTime', 'Минут до метро', 'bn.ra.field_checkers.MetroTime', 0, 2, 4, 0, 3, 'bn.ra.domain.advs.fields.MetroTime', 'metroTime', false);
INSERT INTO SLAVES (id, name, ruName, className, type, orderNumber, masterFieldId, groupId, maxLength, dataType, descrName, [unique]) VALUES (103, 'metroTrans', 'Как добраться', 'bn.ra.field_checkers.MetroTrans', 1, 3, 4, 22, 3, 'bn.ra.domain.advs.fields.MetroTrans', 'metroTrans', false);
-- A list-type slave asks here whether it is obligatory in a rubric (fieldId = its master)
INSERT INTO RUBRIC_OBLIGITORY (rubricId, fieldId, isObligotory) VALUES (1, 4, false);

-- Rubric checker: district or metro station must be given
INSERT INTO RUBRIC_CHECKERS (rubricName, checkerName) VALUES ('flatSelling_03_06_2008', 'regionOrMetro');
INSERT INTO ADVERTISEMENT_CHECKERS (name, className) VALUES ('regionOrMetro', 'bn.ra.rubric.checkers.RegionAndOrMetroChecker');

-- Value lists: fieldValue = the value an advert stores, name = its label (Settings edits 58 and 70)
INSERT INTO GROUP_OF_VALUES (id) VALUES (4);
INSERT INTO GROUP_OF_VALUES (id) VALUES (5);
INSERT INTO GROUP_OF_VALUES (id) VALUES (12);
INSERT INTO GROUP_OF_VALUES (id) VALUES (13);
INSERT INTO GROUP_OF_VALUES (id) VALUES (21);
INSERT INTO GROUP_OF_VALUES (id) VALUES (22);
INSERT INTO GROUP_OF_VALUES (id) VALUES (58);
INSERT INTO GROUP_OF_VALUES (id) VALUES (70);
-- 4: deal conditions (credit)
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Ипотека', 4, 'И', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Отягощение', 4, 'Т', 2);
-- 5: currencies
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('р.', 5, 'р.', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('тыс. р.', 5, 'тыс. р.', 2);
-- 12: districts
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Адмиралтейский', 12, 'Адмиралтейский', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Московский', 12, 'Московский', 2);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Всеволожский', 12, 'Всеволожский', 3);
-- 13: town or region
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Город', 13, 'Город', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Область', 13, 'Область', 2);
-- 21: metro stations
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Автово', 21, 'Автово', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('Московская', 21, 'Московская', 2);
-- 22: ways to the metro
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('пеш', 22, 'пеш', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('тр', 22, 'тр', 2);
-- 58: subjects
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('АН Север', 58, 'АН Север', 1);
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('частное', 58, 'частное', 2);
-- 70: phones
INSERT INTO FIELD_VALUES (name, groupID, fieldValue, orderNumber) VALUES ('123-45-67', 70, '123-45-67', 1);

-- One periodical, two issues; a rubric publishes in a periodical that lists it
INSERT INTO PERIODICALS (id, name) VALUES (1, 'Бюллетень недвижимости');
INSERT INTO PERIODICALS_CONTENTS (id, periodicalId, rubricId, outFileName) VALUES (1, 1, 1, 'flat.txt');
INSERT INTO PERIODICALS_CONTENTS (id, periodicalId, rubricId, outFileName) VALUES (2, 1, 2, 'rent.txt');
INSERT INTO PERIODICALS_CONTENTS (id, periodicalId, rubricId, outFileName) VALUES (3, 1, 3, 'buy.txt');
INSERT INTO ISSUES (id, name, periodicalId, birthDay) VALUES (1, '22', 1, #06/02/2008 00:00:00#);
INSERT INTO ISSUES (id, name, periodicalId, birthDay) VALUES (2, '23', 1, #06/09/2008 00:00:00#);

-- KV base search: one search type per rubric kind, one condition panel of each kind the program has
INSERT INTO SEARCH_TYPES (TYPE_ID, OPERATION_ID, TITLE) VALUES (1, 1, 'Продажа квартир');
INSERT INTO SEARCH_TYPES (TYPE_ID, OPERATION_ID, TITLE) VALUES (1, 2, 'Сдача квартир');
INSERT INTO SEARCH_TYPES (TYPE_ID, OPERATION_ID, TITLE) VALUES (1, 3, 'Покупка квартир');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (1, 1, 1, 'Субъект', 1, 'agency', 58, 0, 0, 1, 1, 1, 0, 1, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (2, 1, 1, 'Ипотека или отягощение', 6, 'credit', 4, 0, 1, 1, 1, 1, 0, 2, 2.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (3, 1, 1, 'Без ипотеки и отягощений', 10, 'credit', 4, 0, 2, 1, 1, 1, 0, 3, 2.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (4, 1, 1, 'Дата изменения', 9, 'modified', NULL, 0, 3, 1, 1, 1, 0, 4, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (5, 1, 1, 'Балкон/лоджия', 26, 'balcony', NULL, 0, 4, 1, 1, 1, 0, 5, 1.5, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (6, 1, 1, 'Район', 27, 'district', 12, 0, 5, 1, 1, 1, 0, 6, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (7, 1, 1, 'Область', 31, 'district', NULL, 0, 6, 1, 1, 1, 0, 7, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (8, 1, 2, 'Срок', 12, 'price', NULL, 0, 0, 1, 1, 1, 0, 8, 2.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (9, 1, 3, 'Дата изменения', 9, 'modified', NULL, 0, 0, 1, 1, 1, 0, 9, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (10, 1, 1, 'Адрес не содержит', 3, 'address', NULL, 0, 7, 1, 1, 1, 0, 10, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (11, 1, 1, 'Цена', 4, 'price', NULL, 0, 8, 1, 1, 1, 0, 11, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (12, 1, 1, 'Комнат', 5, 'roomAmount', NULL, 0, 9, 1, 1, 1, 0, 12, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (13, 1, 1, 'Изменено за последние', 7, 'modified', NULL, 0, 10, 1, 1, 1, 0, 13, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (14, 1, 1, 'Время изменения', 8, 'modified', NULL, 0, 11, 1, 1, 1, 0, 14, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (15, 1, 1, 'Час изменения', 11, 'modified', NULL, 0, 12, 1, 1, 1, 0, 15, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (16, 1, 1, 'Количество комнат', 13, 'roomAmount', NULL, 0, 13, 1, 1, 1, 0, 16, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (17, 1, 1, 'Районы', 16, 'district', 12, 0, 14, 1, 1, 1, 0, 17, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (18, 1, 1, 'Районы по образцу', 17, 'district', 12, 0, 15, 1, 1, 1, 0, 18, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (19, 1, 1, 'Кроме регионов', 18, 'address', NULL, 0, 16, 1, 1, 1, 0, 19, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (20, 1, 1, 'Регион', 19, 'address', NULL, 0, 17, 1, 1, 1, 0, 20, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (21, 1, 1, 'Сокращения', 20, 'address', NULL, 0, 18, 1, 1, 1, 0, 21, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (22, 1, 1, 'Кроме районов', 21, 'district', 12, 0, 19, 1, 1, 1, 0, 22, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (23, 1, 1, 'От субъекта', 22, 'agency', NULL, 0, 20, 1, 1, 1, 0, 23, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (24, 1, 2, 'Дети', 23, 'address', NULL, 0, 1, 1, 1, 1, 0, 24, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');
INSERT INTO CONDITIONS (id, typeId, operationId, name, controlId, fieldName, groupOfValuesId, gridx, gridy, widthx, widthy, weightx, weighty, orderNum, columnWidth, fill, anchor) VALUES (25, 1, 2, 'Дети и семьи', 24, 'address', NULL, 0, 2, 1, 1, 1, 0, 25, 3.0, 'HORIZONTAL', 'FIRST_LINE_START');

-- Adverts: own base (BASEID 0, NUM = application number) published in the issues, and KV base (BASEID 1)
INSERT INTO ADV_flatSelling_03_06_2008 (ID, NUM, BASEID, roomAmount, region, district, metroStation, metroTime, metroTrans, address, balcony, price, currency, credit, agency, phone) VALUES (1, 1, 0, '2', 'Город', 'Московский', 'Московская', '5', 'пеш', 'Московский пр. 180', 'Б', '4500000', 'р.', 'И', 'АН Север', '123-45-67');
INSERT INTO ADV_flatSelling_03_06_2008 (ID, NUM, BASEID, roomAmount, region, district, metroStation, metroTime, metroTrans, address, balcony, price, currency, credit, agency, phone) VALUES (2, 2, 0, '1', 'Город', 'Адмиралтейский', 'Автово', '10', 'тр', 'ул. Садовая 5', 'Л', '3200000', 'р.', '', 'частное', '765-43-21');
INSERT INTO ADV_flatSelling_03_06_2008 (ID, NUM, BASEID, roomAmount, region, district, metroStation, metroTime, metroTrans, address, balcony, price, currency, credit, agency, phone, modified, qualifier) VALUES (3, 0, 1, '3', 'Область', 'Всеволожский', '', '', '', 'Всеволожск, ул. Ленина 1, Обл пр, б/в/п', '', '5100000', 'р.', '', 'АН Север', '111-22-33', '02.06.2008 10:00:00', 'У');
INSERT INTO ADV_rent_19_11_2008 (ID, NUM, BASEID, roomAmount, district, address, price, agency, phone) VALUES (1, 3, 0, '1', 'Московский', 'Московский пр. 200', '25000 р', 'частное', '222-33-44');
INSERT INTO ADV_rent_19_11_2008 (ID, NUM, BASEID, roomAmount, district, address, price, agency, phone, modified) VALUES (2, 0, 1, '2', 'Адмиралтейский', 'ул. Гороховая 10, д/1 б/дет', '1500 р/с', 'АН Север', '333-44-55', '03.06.2008 12:00:00');
INSERT INTO ADV_buying_19_11_2008 (ID, NUM, BASEID, roomAmount, regions, address, price, agency, phone, modified, qualifier) VALUES (1, 0, 1, '2', 'Московский', '', '4000000', 'частное', '444-55-66', '04.06.2008 09:00:00', '');
INSERT INTO PUBLICATIONS (id, advertisementId, issueId, RUBRIC_ID) VALUES (1, 1, 1, 1);
INSERT INTO PUBLICATIONS (id, advertisementId, issueId, RUBRIC_ID) VALUES (2, 2, 1, 1);
INSERT INTO PUBLICATIONS (id, advertisementId, issueId, RUBRIC_ID) VALUES (3, 2, 2, 1);
INSERT INTO PUBLICATIONS (id, advertisementId, issueId, RUBRIC_ID) VALUES (4, 1, 2, 2);

-- ==== Part 002 (the patch wizard, 002_ru) ====
-- Rows its fixed changes (FieldValuesUtils.makeNed: fields 432, rubric fields 3128-3131 of rubric 408), its
-- settings.xml (value 500) and its Vsevolozhsk move act on. Ids of COUNTER columns are given with autoincrement off.
INSERT INTO FIELDS (id, className, ruName, name, descrName, type, dataType) VALUES (429, 'bn.ra.field_checkers.StringField', 'район строительства', 'buildingRegion', 'buildingRegion', 0, 'bn.ra.domain.advs.fields.TextField');
INSERT INTO FIELDS (id, className, ruName, name, descrName, type, dataType) VALUES (430, 'bn.ra.field_checkers.StringField', 'квартал', 'block', 'block', 0, 'bn.ra.domain.advs.fields.TextField');
INSERT INTO FIELDS (id, className, ruName, name, descrName, type, dataType) VALUES (431, 'bn.ra.field_checkers.StringField', 'корпус', 'building', 'building', 0, 'bn.ra.domain.advs.fields.TextField');
INSERT INTO FIELDS (id, className, ruName, name, descrName, type, dataType) VALUES (432, 'bn.ra.field_checkers.StringField', 'компания', 'company', 'company', 0, 'bn.ra.domain.advs.fields.TextField');
DISABLE AUTOINCREMENT ON RUBRIC_FIELDS;
INSERT INTO RUBRIC_FIELDS (id, rubricId, fieldId, maxLength, orderNumber, groupId, baseId, isObligotory) VALUES (3128, 408, 429, 25, 16, 0, 0, false);
INSERT INTO RUBRIC_FIELDS (id, rubricId, fieldId, maxLength, orderNumber, groupId, baseId, isObligotory) VALUES (3129, 408, 430, 10, 17, 0, 0, false);
INSERT INTO RUBRIC_FIELDS (id, rubricId, fieldId, maxLength, orderNumber, groupId, baseId, isObligotory) VALUES (3130, 408, 431, 10, 18, 0, 0, false);
INSERT INTO RUBRIC_FIELDS (id, rubricId, fieldId, maxLength, orderNumber, groupId, baseId, isObligotory) VALUES (3131, 408, 432, 40, 20, 0, 0, false);
ENABLE AUTOINCREMENT ON RUBRIC_FIELDS;
DISABLE AUTOINCREMENT ON FIELD_VALUES;
INSERT INTO FIELD_VALUES (id, name, groupID, fieldValue, orderNumber) VALUES (500, 'Всеволожск', 13, 'Всеволожск', 3);
ENABLE AUTOINCREMENT ON FIELD_VALUES;
INSERT INTO ADV_not_builded_03_06_2008 (ID, NUM, BASEID, buildingRegion, block, building, district, credit) VALUES (1, 0, 1, 'Кудрово', '5', '2', 'Всеволожский', 'О');
INSERT INTO ADV_rent_19_11_2008 (ID, NUM, BASEID, roomAmount, district, address, price, agency, phone, modified) VALUES (3, 0, 1, '1', 'Всеволожский', 'Кудрово, ул. Центральная 5', '20000 р', 'частное', '555-66-77', '05.06.2008 11:00:00');
INSERT INTO ADV_buying_19_11_2008 (ID, NUM, BASEID, roomAmount, regions, address, price, agency, phone, modified, qualifier) VALUES (2, 0, 1, '1', 'Всеволожский р-н, Кудрово', '', '2500000', 'АН Север', '555-66-77', '05.06.2008 11:00:00', 'У');
